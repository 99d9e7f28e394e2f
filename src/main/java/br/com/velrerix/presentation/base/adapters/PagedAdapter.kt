/*
 * Base adapter for paged lists that appends one footer row after the data items to show a loading
 * or error state. Subclasses supply the data count, holder creation and binding. This class adds
 * the footer whenever state is non-null, routes positions past the data to FooterViewHolder and
 * passes it the retry listener. Callers switch the footer with showLoadingFooter, showErrorFooter
 * and removeFooter, which send the matching notifications.
 */
package br.com.velrerix.presentation.base.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.FooterViewHolder

abstract class PagedAdapter<T : RecyclerView.ViewHolder>(private val onRetryClickListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var state: State? = null
    private var errorMessage: String? = null

    override fun getItemCount(): Int {
        return if (state != null) getDataItemCount() + 1 else getDataItemCount()
    }

    // 100245 marks the footer view type, 105444 a data item
    override fun getItemViewType(position: Int): Int {
        // With 5 data items and a footer, the count is 6 and only position 5 gets the footer type.
        return if (state != null && position >= getDataItemCount()) {
            100245
        } else {
            105444
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (100245 == viewType) {
            FooterViewHolder.from(parent)
        } else {
            createDataViewHolder(parent, viewType)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            holder.bind(state, errorMessage, onRetryClickListener)
        } else {
            // Every non-footer holder comes from createDataViewHolder, which is what makes this
            // cast to T hold.
            bindDataViewHolder(holder as T, position)
        }
    }

    abstract fun getDataItemCount(): Int

    abstract fun createDataViewHolder(parent: ViewGroup, viewType: Int): T

    abstract fun bindDataViewHolder(holder: T, position: Int)

    fun removeFooter() {
        if (state != null) {
            state = null
            notifyItemRemoved(getDataItemCount())
        }
    }

    fun hasFooter(): Boolean = state != null

    fun showLoadingFooter() {
        if (state != State.LOADING) {
            // itemCount equals the data count only when there is no footer yet, which decides
            // between inserting and changing the footer slot.
            if (itemCount == getDataItemCount()) {
                state = State.LOADING
                notifyItemInserted(getDataItemCount())
            } else {
                state = State.LOADING
                notifyItemChanged(getDataItemCount())
            }
        }
    }

    fun showErrorFooter(message: String?) {
        if (state != State.ERROR) {
            this.errorMessage = message
            if (itemCount == getDataItemCount()) {
                state = State.ERROR
                notifyItemInserted(getDataItemCount())
            } else {
                state = State.ERROR
                notifyItemChanged(getDataItemCount())
            }
        }
    }

    enum class State {
        LOADING,
        ERROR
    }

    companion object
}
