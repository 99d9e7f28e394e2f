package br.com.velrerix.presentation.live.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.databinding.LiveHomeBinding
import br.com.velrerix.presentation.live.LiveChannelUI
import pagination.PagedScrollListener

/** Puts the live home's lists on its layout. */
internal object LiveHomeBinder {
    /** One channel is shown alone, as a row of its own, instead of the channel list. */
    fun bindSingleChannel(binding: LiveHomeBinding, channel: LiveChannelUI, onClick: (LiveChannelUI) -> Unit) {
        binding.liveHomeChannels.visibility = View.GONE
        binding.liveHomeSingleChannel.root.visibility = View.VISIBLE
        bindChannel(binding.liveHomeSingleChannel, channel, onClick)
    }

    fun setupChannels(binding: LiveHomeBinding, adapter: NewsAdapter) {
        binding.liveHomeChannels.layoutManager = LinearLayoutManager(binding.root.context)
        binding.liveHomeChannels.adapter = adapter
    }

    /** Scrolling to the last transmission calls [loadMore], unless a page is already on its way. */
    fun setupTransmissions(
        binding: LiveHomeBinding,
        adapter: EntityMapper,
        isLoading: () -> Boolean,
        loadMore: () -> Unit,
    ) {
        val layoutManager = LinearLayoutManager(binding.root.context)
        binding.liveHomeTransmissions.layoutManager = layoutManager
        binding.liveHomeTransmissions.adapter = adapter
        binding.liveHomeTransmissions.addOnScrollListener(
            object : PagedScrollListener(layoutManager) {
                override fun onLoadMore(currentItemCount: Int, currentTotalCount: Int) {
                    if (!isLoading()) loadMore()
                }
            },
        )
    }
}
