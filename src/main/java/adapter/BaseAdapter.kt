package adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are bound by the subclass. It tells the endless scroll when a page is
 * on its way, and its hooks let it react to a page loaded or the list cleared (nothing by default).
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    open fun isLoading(): Boolean = false

    open fun onDataLoaded() {}

    open fun clearItems() {}
}
