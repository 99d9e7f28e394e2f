/*
 * Provides a single loading row for a RecyclerView, either full-height or bottom-sized, or no row
 * at all. showFullLoading, showBottomLoading and hideLoading all go through setLoadingType. It
 * compares the old and new type to send one insert, remove or change notification at position 0,
 * and the view holder only adjusts the row height to match.
 */
package br.com.velrerix.presentation.base.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.LoadingStateLayoutBinding

class LoadingStateAdapter : RecyclerView.Adapter<LoadingStateAdapter.LoadingViewHolder>() {
    private var loadingType = LoadingType.NONE

    override fun getItemCount(): Int = if (loadingType != LoadingType.NONE) 1 else 0

    override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {
        holder.bind(loadingType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder =
        LoadingViewHolder.from(parent)

    /**
     * Example: BOTTOM to FULL keeps the count at 1 and notifies a change, so the existing holder
     * is rebound with the new height; setting the current type again is ignored.
     */
    fun setLoadingType(newType: LoadingType) {
        if (loadingType == newType) return

        if (newType == LoadingType.NONE) {
            loadingType = newType
            notifyItemRemoved(0)
        } else if (loadingType == LoadingType.NONE) {
            loadingType = newType
            notifyItemInserted(0)
        } else {
            loadingType = newType
            notifyItemChanged(0)
        }
    }

    fun showBottomLoading() {
        setLoadingType(LoadingType.BOTTOM)
    }

    fun showFullLoading() {
        setLoadingType(LoadingType.FULL)
    }

    fun hideLoading() {
        setLoadingType(LoadingType.NONE)
    }

    enum class LoadingType {
        NONE,
        FULL,
        BOTTOM
    }

    class LoadingViewHolder(private val binding: LoadingStateLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            currentLoadingType: LoadingType
        ) {
            binding.mainLayout.layoutParams =
                binding.mainLayout.layoutParams.also {
                    // Only FULL fills the parent; BOTTOM wraps its content, and NONE is never
                    // bound because the count is then 0.
                    it.height = if (currentLoadingType == LoadingType.FULL) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): LoadingViewHolder {
                val binding = LoadingStateLayoutBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                return LoadingViewHolder(binding)
            }
        }
    }
}
