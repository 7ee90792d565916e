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
 * and after a layout (dy 0), so a first page that fills less than the screen is followed too.
 * It sets [isLoading] before calling the listener; the screen clears it when the page has arrived.
 */
class PaginationHelper(private val threshold: Int = 4) : RecyclerView.OnScrollListener() {

    var isLoading = false
    var currentPage = 1
    private var listener: LoadMoreListener? = null

    fun attach(recyclerView: RecyclerView, onLoadMore: () -> Unit) =
        attach(recyclerView, LoadMoreListener(onLoadMore))

    fun attach(recyclerView: RecyclerView, loadMoreListener: LoadMoreListener) {
        listener = loadMoreListener
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
    }

    fun updateOnLoadingChanged(loading: Boolean) {
        isLoading = loading
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy < 0 || isLoading) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = manager.findLastVisibleItemPosition()
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count > 0 && lastVisible >= count - 1 - threshold) {
            isLoading = true
            listener?.onLoadMore()
        }
    }
}
