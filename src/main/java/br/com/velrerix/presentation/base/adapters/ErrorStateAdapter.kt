/*
 * Renders at most one error row in a RecyclerView, sized either to fill the list or to sit at the
 * bottom. showFullError and showBottomError store the message and retry callback before switching
 * the type, and hideError drops the row. setErrorType turns each switch into a single insert,
 * remove or change notification at position 0. The view holder reshapes one layout per type: the
 * bottom variant shows a retry button, while the full variant makes the whole area clickable and
 * shows the optional tinted icon.
 */
package br.com.velrerix.presentation.base.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.databinding.ErrorStateLayoutBinding
import presentation.helpers.DrawableTintHelper

class ErrorStateAdapter(@DrawableRes private val iconRes: Int? = null) : RecyclerView.Adapter<ErrorStateAdapter.ErrorViewHolder>() {
    private var errorType = ErrorType.NONE

    private var message: String = ""

    /**
     * Set by showBottomError and showFullError before they switch the type; bind reads it, so it
     * has to be set before the row first appears.
     */
    private lateinit var onRetryClick: () -> Unit

    override fun getItemCount(): Int = if (errorType != ErrorType.NONE) 1 else 0

    override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
        holder.bind(errorType, iconRes, message, onRetryClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder =
        ErrorViewHolder.from(parent)

    /**
     * Example: NONE to FULL inserts row 0, FULL to BOTTOM changes it, and BOTTOM to NONE removes
     * it. Repeating the current type returns early, so a new message with the same type sends no
     * notification and is not rebound.
     */
    fun setErrorType(newType: ErrorType) {
        if (errorType == newType) return

        if (newType == ErrorType.NONE) {
            errorType = newType
            notifyItemRemoved(0)
        } else if (errorType == ErrorType.NONE) {
            errorType = newType
            notifyItemInserted(0)
        } else {
            errorType = newType
            notifyItemChanged(0)
        }
    }

    fun hideError() {
        setErrorType(ErrorType.NONE)
    }

    fun showBottomError(newMessage: String, newOnRetryClick: () -> Unit) {
        message = newMessage
        onRetryClick = newOnRetryClick
        setErrorType(ErrorType.BOTTOM)
    }

    fun showFullError(newMessage: String, newOnRetryClick: () -> Unit) {
        message = newMessage
        onRetryClick = newOnRetryClick
        setErrorType(ErrorType.FULL)
    }

    enum class ErrorType {
        NONE,
        FULL,
        BOTTOM
    }


    class ErrorViewHolder(private val binding: ErrorStateLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            currentStatusType: ErrorType,
            @DrawableRes iconRes: Int?,
            message: String,
            onRetryClick: () -> Unit
        ) {
            binding.mainLayout.visible()

            binding.mainLayout.layoutParams =
                binding.mainLayout.layoutParams.also {
                    it.height = if (currentStatusType == ErrorType.BOTTOM) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }

            binding.messageText.text = message

            // Listeners and visibility from the other branch are reset here because a recycled
            // holder can be rebound with a different type.
            if (currentStatusType == ErrorType.BOTTOM) {
                binding.statusImg.gone()
                binding.statusImg.setImageDrawable(null)
                binding.retryBtn.visible()

                binding.mainLayout.setOnClickListener(null)
                binding.retryBtn.setOnClickListener { onRetryClick() }
            } else {
                // Without iconRes, statusImg keeps whatever visibility and image the layout or a
                // previous bind left it with.
                iconRes?.let {
                    binding.statusImg.visible()
                    binding.statusImg.setImageDrawable(
                        DrawableTintHelper.tint(
                            binding.root.context,
                            it,
                            R.color.on_background
                        )
                    )
                }
                binding.retryBtn.gone()

                binding.retryBtn.setOnClickListener(null)
                binding.mainLayout.setOnClickListener { onRetryClick() }
            }

            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ErrorViewHolder {
                val binding = ErrorStateLayoutBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                return ErrorViewHolder(binding)
            }
        }
    }
}
