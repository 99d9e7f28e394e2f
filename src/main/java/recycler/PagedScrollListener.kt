package recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] with the next page's number when the list is scrolled near its end; it waits
 * for the list to grow before asking again. [reset] starts over at page 0 (a new list).
 */
abstract class PagedScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    var currentPage = 0
        private set
    private var previousTotal = 0
    private var loading = false

    abstract fun onLoadMore(currentPage: Int, totalItemsCount: Int)

    fun reset() {
        currentPage = 0
        previousTotal = 0
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (loading && total > previousTotal) loading = false
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() >= total - VISIBLE_THRESHOLD) {
            loading = true
            previousTotal = total
            currentPage++
            onLoadMore(currentPage, total)
        }
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 3
    }
}
