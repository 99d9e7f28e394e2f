package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are bound by the subclass; the hooks below let it react to a page
 * loaded or the list cleared (nothing to do by default).
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    open fun onDataLoaded() {}

    open fun clearItems() {}
}
