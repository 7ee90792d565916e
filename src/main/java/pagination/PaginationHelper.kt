package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Called by [PaginationHelper] when the list is scrolled near its end.
 */
fun interface LoadMoreListener {
    fun onLoadMore()
}

/**
 * Endless-scroll helper: once attached to a RecyclerView it asks for the next page when the last
 * visible row comes within [threshold] rows of the end and nothing is loading: while scrolling down,
 * after a layout, and when a load ends, so a first page that fills less than the screen is followed
 * too. Without a scroll it asks again only once the last page has added rows.
 * It sets [isLoading] before calling the listener; the screen clears it when the page has arrived.
 */
class PaginationHelper(private val threshold: Int = 4) : RecyclerView.OnScrollListener() {

    var isLoading = false
        set(value) {
            field = value
            if (!value) recyclerView?.let { list -> list.post { check(list, false) } }
        }
    var currentPage = 1
    private var listener: LoadMoreListener? = null
    private var recyclerView: RecyclerView? = null
    private var countAtRequest = -1

    fun attach(recyclerView: RecyclerView, onLoadMore: () -> Unit) =
        attach(recyclerView, LoadMoreListener(onLoadMore))

    fun attach(recyclerView: RecyclerView, loadMoreListener: LoadMoreListener) {
        listener = loadMoreListener
        this.recyclerView = recyclerView
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
    }

    fun updateOnLoadingChanged(loading: Boolean) {
        isLoading = loading
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy >= 0) check(recyclerView, dy > 0)
    }

    private fun check(recyclerView: RecyclerView, scrolled: Boolean) {
        if (isLoading) return
        val count = recyclerView.adapter?.itemCount ?: 0
        if (!scrolled && count == countAtRequest) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1 - threshold) {
            countAtRequest = count
            isLoading = true
            listener?.onLoadMore()
        }
    }
}
