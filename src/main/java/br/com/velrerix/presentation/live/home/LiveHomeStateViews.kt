/*
 * Switches the live home's loading, error and empty views on the given binding. It keeps no state,
 * so the caller's order of calls decides what shows.
 */
package br.com.velrerix.presentation.live.home

import android.view.View
import br.com.velrerix.databinding.LiveHomeBinding

/** The live home's loading, error and empty states. */
internal object LiveHomeStateViews {
    /**
     * Only the channel list is hidden here; the transmission list stays as it is.
     */
    fun showEmptyChannels(binding: LiveHomeBinding) {
        binding.liveHomeChannels.visibility = View.GONE
        binding.liveHomeEmptyChannels.visibility = View.VISIBLE
    }

    /**
     * No method here hides this view again, so once shown it stays visible on this binding.
     */
    fun showEmptyTransmissions(binding: LiveHomeBinding) {
        binding.liveHomeEmptyTransmissions.visibility = View.VISIBLE
    }

    fun showLoading(binding: LiveHomeBinding) {
        binding.liveHomeError.visibility = View.GONE
        binding.liveHomeLoading.visibility = View.VISIBLE
    }

    fun hideLoading(binding: LiveHomeBinding) {
        binding.liveHomeLoading.visibility = View.GONE
    }

    /**
     * Each call replaces the retry listener, so only the latest retry runs. A later showLoading
     * hides this error again.
     */
    fun showError(binding: LiveHomeBinding, message: String, retry: () -> Unit) {
        binding.liveHomeLoading.visibility = View.GONE
        binding.liveHomeErrorMessage.text = message
        binding.liveHomeRetry.setOnClickListener { retry() }
        binding.liveHomeError.visibility = View.VISIBLE
    }

    fun showEmptyState(binding: LiveHomeBinding) {
        binding.liveHomeEmpty.visibility = View.VISIBLE
    }
}
