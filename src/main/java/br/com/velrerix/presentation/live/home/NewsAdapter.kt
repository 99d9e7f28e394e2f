/*
 * ListAdapter for the live home's channels, diffed by ChannelDiff, so a submitted list updates
 * only the rows that changed. Rows are drawn by the top-level bindChannel, which LiveHomeBinder
 * also uses for the single-channel row, so a channel looks the same in both places.
 */
package br.com.velrerix.presentation.live.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.LiveHomeChannelItemBinding
import br.com.velrerix.presentation.live.LiveChannelUI

/** The live home's channels; a tap hands the channel to [onChannelClick]. */
class NewsAdapter(private val onChannelClick: (LiveChannelUI) -> Unit) :
    ListAdapter<LiveChannelUI, NewsAdapter.ChannelHolder>(ChannelDiff) {

    class ChannelHolder(val binding: LiveHomeChannelItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelHolder(LiveHomeChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) =
        bindChannel(holder.binding, getItem(position), onChannelClick)

    private object ChannelDiff : DiffUtil.ItemCallback<LiveChannelUI>() {
        /**
         * A matching id means the same row, so a changed title or transmission updates that row
         * instead of removing it and adding a new one.
         */
        override fun areItemsTheSame(oldItem: LiveChannelUI, newItem: LiveChannelUI) = oldItem.id == newItem.id

        /**
         * LiveChannelUI's equals decides whether a kept row is bound again.
         */
        override fun areContentsTheSame(oldItem: LiveChannelUI, newItem: LiveChannelUI) = oldItem == newItem
    }
}

/** A channel row: its name, and the live badge with the transmission's title while it transmits. */
internal fun bindChannel(binding: LiveHomeChannelItemBinding, channel: LiveChannelUI, onClick: (LiveChannelUI) -> Unit) {
    binding.liveChannelTitle.text = channel.title
    val transmission = channel.transmission
    // The badge shows only while the channel has a transmission. Otherwise the text is set to
    // null, so a recycled row keeps no old title.
    binding.liveChannelBadge.visibility = if (transmission != null) View.VISIBLE else View.GONE
    binding.liveChannelTransmission.text = transmission?.title
    // A tap passes the channel bound here, and each new bind replaces the listener.
    binding.root.setOnClickListener { onClick(channel) }
}
