package app.state

import packages.PackageUtils

public class StateHolder<T>(initialState: Any?) : android.support.v4.media.b_2(), MutableValueSource<T> {

    // Odd while an update is being published.
    public var version: Int = 0

    @Volatile
    private var state: Any? = initialState

    public override fun test(t: T): Boolean {
        value = t
        return true
    }

    public override var value: T
        get() {
            val current = state
            // PackageUtils.NULL marks a stored null and is turned back into null on read.
            return (if (current === PackageUtils.NULL) null else current) as T
        }
        set(value) {
            val newState: Any = value ?: PackageUtils.NULL
            var sequence: Int
            synchronized(this) {
                // An equal value returns without touching version.
                if (state == newState) {
                    return
                }
                state = newState
                sequence = version
                // An odd version means another setter is publishing. Adding 2 keeps it odd and
                // tells that setter to loop again, so this caller can return.
                if ((sequence and 1) != 0) {
                    sequence += 2
                    version = sequence
                    return
                }
                sequence++
                version = sequence
            }
            // Loops until no other setter has changed version, then makes it even again.
            while (true) {
                synchronized(this) {
                    val current = version
                    if (current == sequence) {
                        sequence++
                        version = sequence
                        return
                    }
                    // Another setter bumped version, so retry with the newer sequence.
                    sequence = current
                }
            }
        }
}
