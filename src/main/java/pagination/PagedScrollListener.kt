package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for more ([onLoadMore]) when the list is scrolled to its last item; while a request is
 * out (until the list grows, or [setLoading] false after a fresh start) it asks no more.
 */
abstract class PagedScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var loading = true
    private var previousTotal = 0

    abstract fun onLoadMore(currentItemCount: Int, currentTotalCount: Int)

    fun setLoading(loading: Boolean) {
        this.loading = loading
        previousTotal = layoutManager.itemCount
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            loading = true
            onLoadMore(layoutManager.childCount, total)
        }
    }
}
