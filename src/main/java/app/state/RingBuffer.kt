package app.state

public open class RingBuffer<T>(
    public val maxSize: Int,
    public val capacity: Int,
    context: nd.a_2?
) : android.support.v4.media.b_2(), Predicate<T> {
    public var buffer: Array<Any?>? = null

    public var headIndex: Long = 0L

    public var tailIndex: Long = 0L

    public var size: Int = 0

    public var queuedSize: Int = 0

    // Copies the first `count` items into a new buffer; sizes are powers of two, so indices wrap with a mask.
    public fun growBuffer(oldBuffer: Array<Any?>?, count: Int, newSize: Int): Array<Any?> {
        // Doubling an Int size overflows to a negative number, which this check rejects.
        check(newSize > 0) { "Buffer size overflow" }
        val newBuffer = arrayOfNulls<Any?>(newSize)
        buffer = newBuffer
        if (oldBuffer == null) {
            return newBuffer
        }
        val head = head()
        for (i in 0 until count) {
            val index = (i + head).toInt()
            // Each side is masked by its own size. Example: old size 4, head 6, i 0 gives old slot
            // 2, new size 8 gives new slot 6.
            newBuffer[index and (newSize - 1)] = oldBuffer[(oldBuffer.size - 1) and index]
        }
        return newBuffer
    }

    public override fun test(t: T): Boolean {
        // The waiters are taken before the lock and resumed after it, so no continuation runs
        // while the lock is held.
        val resumes = m5.d_2.y
        synchronized(this) {
            // With maxSize 0 nothing is stored, but waiters are still resumed and true is
            // returned.
            if (maxSize != 0) {
                enqueue(t)
                if (++size > maxSize) {
                    dropOldest()
                }
                tailIndex = head() + size
            }
        }
        for (continuation in resumes) {
            continuation?.f(Unit)
        }
        return true
    }

    public fun dropOldest() {
        val buffer = this.buffer!!
        val head = head().toInt()
        // The slot is cleared so the buffer stops holding a reference to the dropped item.
        buffer[(buffer.size - 1) and head] = null
        size--
        val newHead = head() + 1L
        // Both indices are raised to at least the new head, because head() is their minimum.
        if (headIndex < newHead) {
            headIndex = newHead
        }
        if (tailIndex < newHead) {
            tailIndex = newHead
        }
    }

    public fun enqueue(item: Any?) {
        val total = size + queuedSize
        var buffer = this.buffer
        if (buffer == null) {
            buffer = growBuffer(null, 0, 2)
        } else if (total >= buffer.size) {
            buffer = growBuffer(buffer, total, buffer.size * 2)
        }
        // Example: head 5, total 3, buffer size 8 gives slot 0.
        buffer[(head() + total).toInt() and (buffer.size - 1)] = item
    }

    public fun head(): Long = minOf(tailIndex, headIndex)
}
