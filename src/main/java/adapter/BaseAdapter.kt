package adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are bound by the subclass. It tells the endless scroll when a page is
 * on its way, and its hooks let it react to a page loaded or the list cleared (nothing by default).
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var bottomLoading = false

    open fun isLoading(): Boolean = bottomLoading

    /** A next page is on its way: [isLoading] until [hideBottomLoading] or [showAll]. */
    fun showBottomLoading() {
        bottomLoading = true
    }

    fun hideBottomLoading() {
        bottomLoading = false
    }

    /** A page arrived: every row shows and nothing is loading. */
    fun showAll() = hideBottomLoading()

    open fun onDataLoaded() {}

    open fun clearItems() {}
}
