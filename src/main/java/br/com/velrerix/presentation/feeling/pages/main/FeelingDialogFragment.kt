/*
 * The first feeling dialog: a list of the view model's selectable feelings, a send button and an
 * error line. Choosing a row hides the error, and send asks the view model to save the selection.
 * The result observer shows progress while saving. On success it dismisses the dialog and hands
 * the feeling type and the saved Feeling to onFeelingSent. On failure it shows a message for
 * either a missing selection or a generic error.
 */
package br.com.velrerix.presentation.feeling.pages.main

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.feeling.Feeling
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.FeelingDialogBinding
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.FeelingBaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * "How are you feeling": the feelings to choose one from, and send. The sent feeling goes to
 * [onFeelingSent], which this instance alone holds.
 */
class FeelingDialogFragment(
    private val onFeelingSent: (FeelingTypePresentation, Feeling) -> Unit = { _, _ -> },
) : FeelingBaseDialogFragment() {
    private lateinit var binding: FeelingDialogBinding
    // Resolved through Koin and scoped to this fragment.
    private val viewModel: FeelingDialogViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated in the activity's context: FeelingAdapter's rows observe their selection through it.
        binding = FeelingDialogBinding.inflate(LayoutInflater.from(requireActivity()), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            feelingList.layoutManager = LinearLayoutManager(requireActivity())
            // The callback given to the adapter only hides the error line, so a message from an
            // earlier failed send clears once a row changes.
            feelingList.adapter = FeelingAdapter(viewModel.feelingSelectablesView) { feelingError.visibility = View.GONE }
            sendButton.setOnClickListener { viewModel.sendSelectedFeeling() }
            closeButton.setOnClickListener { dismiss() }
        }
        viewModel.result.observe(viewLifecycleOwner) { state ->
            binding.feelingProgress.visibility = if (state is UiState.Processing) View.VISIBLE else View.GONE
            binding.sendButton.isEnabled = state !is UiState.Processing
            when (state) {
                is UiState.Processed -> {
                    dismiss()
                    // state.data pairs the chosen type with the saved Feeling. The dialog is
                    // dismissed first, so it is closed before the callback opens the follow-up
                    // dialog.
                    onFeelingSent(state.data.first, state.data.second)
                }
                is UiState.Error -> with(binding.feelingError) {
                    // NoFeelingSelected marks a send with nothing chosen; every other error gets
                    // the generic text.
                    setText(
                        if (state.info is FeelingDialogViewModel.NoFeelingSelected) R.string.feeling_main_dialog_no_feeling_selected
                        else R.string.feeling_main_dialog_unknown_error,
                    )
                    visibility = View.VISIBLE
                }
                else -> Unit
            }
        }
    }
}
