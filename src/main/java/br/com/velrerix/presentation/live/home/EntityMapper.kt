/*
 * Adapter for the live home's past transmissions, with an optional footer row after them. The
 * three public setters decide the footer. setItems drops it, showLoading shows a spinner in it,
 * and showError shows a message and a retry button. Each setter rebinds the whole list. The footer
 * always sits at position items.size, so the count is one more whenever it shows.
 */
package br.com.velrerix.presentation.live.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.LiveHomeFooterItemBinding
import br.com.velrerix.databinding.LiveHomeTransmissionItemBinding
import formatter.DateFormatter

/**
 * The live home's past transmissions, with a last row while the next page loads or after it failed
 * (its button calls [onRetry]).
 */
class EntityMapper(private val onRetry: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<LiveTransmissionUI> = emptyList()
    /**
     * loading and error are never set together, because each setter clears the other.
     */
    private var loading = false
    private var error: String? = null

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(transmissions: List<LiveTransmissionUI>) {
        items = transmissions
        loading = false
        error = null
        /**
         * Nothing is diffed, so a new page or a footer change redraws every row.
         */
        notifyDataSetChanged()
    }

    fun showLoading() {
        loading = true
        error = null
        notifyDataSetChanged()
    }

    fun showError(message: String) {
        loading = false
        error = message
        notifyDataSetChanged()
    }

    private fun hasFooter() = loading || error != null

    /**
     * For example, 10 items while loading gives a count of 11, and position 10 is the footer.
     */
    override fun getItemCount() = items.size + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) TYPE_ITEM else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(
            if (viewType == TYPE_ITEM) LiveHomeTransmissionItemBinding.inflate(inflater, parent, false).root
            else LiveHomeFooterItemBinding.inflate(inflater, parent, false).root,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holders keep no binding, so bind looks up the row's child views on every call.
        if (position < items.size) {
            val binding = LiveHomeTransmissionItemBinding.bind(holder.itemView)
            binding.liveTransmissionTitle.text = items[position].title
            binding.liveTransmissionDate.text = DateFormatter.format(items[position].startedAt, holder.itemView.context)
        } else {
            val binding = LiveHomeFooterItemBinding.bind(holder.itemView)
            binding.liveFooterLoading.visibility = if (loading) View.VISIBLE else View.GONE
            // A null error clears any message left on a reused footer row.
            binding.liveFooterMessage.text = error
            binding.liveFooterRetry.visibility = if (error != null) View.VISIBLE else View.GONE
            // The listener is set again on each bind and always calls the same onRetry.
            binding.liveFooterRetry.setOnClickListener { onRetry() }
        }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1
    }
}
