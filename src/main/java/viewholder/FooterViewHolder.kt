package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.PagedFooterItemBinding
import br.com.velrerix.presentation.base.adapters.PagedAdapter

/**
 * The footer row of [PagedAdapter]: a progress bar while the next page loads; the error message and a
 * retry button when it failed; nothing for a null state.
 */
class FooterViewHolder(private val binding: PagedFooterItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(state: PagedAdapter.State?, errorMessage: String?, onRetryClick: () -> Unit) {
        val error = state == PagedAdapter.State.ERROR
        binding.footerProgress.isVisible = state == PagedAdapter.State.LOADING
        binding.footerMessage.isVisible = error
        binding.footerRetry.isVisible = error
        binding.footerMessage.text = errorMessage ?: binding.root.context.getString(R.string.base_state_error)
        binding.footerRetry.setOnClickListener { onRetryClick() }
    }

    companion object {
        fun from(parent: ViewGroup): FooterViewHolder =
            FooterViewHolder(PagedFooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
