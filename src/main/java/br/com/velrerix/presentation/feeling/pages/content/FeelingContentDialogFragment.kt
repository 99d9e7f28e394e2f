/*
 * Displays a dialog with a transparent background, bound to a feeling type. The close button only
 * dismisses it, while continue dismisses it and then invokes a callback supplied by the caller.
 * newInstance puts the type into the arguments bundle, the Koin view model factory reads it back,
 * and onViewCreated hands it to the data binding. The callback is a constructor property rather
 * than an argument, so any instance made through the no-argument constructor runs the empty
 * default.
 */
package br.com.velrerix.presentation.feeling.pages.content

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.FeelingBaseDialogFragment
import br.com.velrerix.databinding.FeelingContentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeelingContentDialogFragment(
    private val goToContent: () -> Unit = {},
) : FeelingBaseDialogFragment() {
    companion object {
        /**
         * Shared key: newInstance writes the type under it and the view model factory reads it
         * back, so both must use this constant.
         */
        private const val FEELING_TYPE_PARAM = "br.com.velrerix.presentation.feeling.pages.content.feeling_type"

        fun newInstance(
            feelingTypePresentation: FeelingTypePresentation,
            goToContent: () -> Unit,
        ) = FeelingContentDialogFragment(goToContent = goToContent).apply {
            arguments =
                Bundle().apply {
                    putParcelable(FEELING_TYPE_PARAM, feelingTypePresentation)
                }
        }
    }

    private lateinit var binding: FeelingContentBinding

    // Created lazily on the first access in onViewCreated; getParcelable yields null when
    // arguments or the key are absent, which is why the view model parameter is nullable.
    private val viewModel: FeelingContentViewModel by viewModel {
        parametersOf(
            arguments?.getParcelable<FeelingTypePresentation>(
                FEELING_TYPE_PARAM,
            ),
        )
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onContinueClick(view: View) {
        dismiss()
        goToContent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Impede o background de ser desenhado ao redor do dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding =
            FeelingContentBinding
                .inflate(
                    inflater,
                )
                .apply {
                    // Lets the binding observe lifecycle-aware values used in layout expressions.
                    lifecycleOwner = this@FeelingContentDialogFragment
                }

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            feelingType = viewModel.feelingType
            closeButton.setOnClickListener { onCloseClick(it) }
            continueButton.setOnClickListener { onContinueClick(it) }
        }
    }
}
