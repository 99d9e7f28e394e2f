package adapter

import androidx.recyclerview.widget.RecyclerView

/** A list adapter that tells the endless scroll when a page is on its way. */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    open fun isLoading(): Boolean = false
}
