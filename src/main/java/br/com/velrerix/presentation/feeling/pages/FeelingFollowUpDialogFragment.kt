/*
 * Shared screen of the prayer and testimony dialogs. Subclasses supply the view model and the
 * title and hint resources, and this class binds them into one layout. Send passes the raw field
 * text to the view model, which validates and saves it. The result observer disables send while
 * saving. On success it dismisses the dialog and calls onSent; on failure it puts an error on the
 * text field.
 */
package br.com.velrerix.presentation.feeling.pages

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.FeelingFollowUpBinding
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation

/**
 * The pray and testimony dialogs: a title, a text field and send. [onSent] (held by this instance
 * only) runs once the text is saved.
 */
abstract class FeelingFollowUpDialogFragment(private val onSent: () -> Unit) : FeelingBaseDialogFragment() {
    /**
     * Subclasses resolve this lazily from the fragment's arguments, so it must not be read before
     * newInstance has set them.
     */
    protected abstract val viewModel: FeelingFollowUpViewModel
    @get:StringRes protected abstract val titleResourceId: Int
    @get:StringRes protected abstract val hintResourceId: Int

    private lateinit var binding: FeelingFollowUpBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The third argument is false because DialogFragment attaches the returned view itself.
        binding = FeelingFollowUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            followUpIcon.setImageResource(viewModel.feelingType.image)
            followUpTitle.setText(titleResourceId)
            followUpText.setHint(hintResourceId)
            sendButton.setOnClickListener { viewModel.send(followUpText.text.toString()) }
            closeButton.setOnClickListener { dismiss() }
        }
        // Observing with viewLifecycleOwner stops the updates when this view is destroyed, even if
        // the view model lives on.
        viewModel.result.observe(viewLifecycleOwner) { state ->
            binding.sendButton.isEnabled = state !is UiState.Processing
            // The EmptyText marker means a blank text was rejected before any save. Any other
            // error, such as a failed save, shows the generic message. The dialog is dismissed
            // before onSent runs, so it is closed by the time the callback opens the next one.
            when (state) {
                is UiState.Processed -> {
                    dismiss()
                    onSent()
                }
                is UiState.Error -> binding.followUpText.error = getString(
                    if (state.info is FeelingFollowUpViewModel.EmptyText) R.string.feeling_follow_up_empty
                    else R.string.feeling_main_dialog_unknown_error,
                )
                else -> Unit
            }
        }
    }

    companion object {
        const val FEELING_ID_PARAM = "br.com.velrerix.presentation.feeling.pages.feeling_id"
        const val FEELING_TYPE_PARAM = "br.com.velrerix.presentation.feeling.pages.feeling_type"

        /**
         * Both subclasses' newInstance methods store the id and type here, and their view models
         * read them back through the same two keys.
         */
        fun arguments(feelingId: Int, feelingType: FeelingTypePresentation) = Bundle().apply {
            putInt(FEELING_ID_PARAM, feelingId)
            putParcelable(FEELING_TYPE_PARAM, feelingType)
        }
    }
}
