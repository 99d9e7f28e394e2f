/*
 * Displays a dialog with a transparent background, bound to a feeling type, whose only action is
 * the close button. newInstance stores the type in the arguments bundle, and the Koin view model
 * factory reads it back on first access. onViewCreated then passes it to the data binding, so the
 * view model is never touched before the view exists.
 */
package br.com.velrerix.presentation.feeling.pages.good

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.FeelingBaseDialogFragment
import br.com.velrerix.databinding.FeelingGoodBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeelingGoodDialogFragment : FeelingBaseDialogFragment() {
    companion object {
        /**
         * Key written by newInstance and read by the view model factory; both sides must use this
         * constant.
         */
        private const val FEELING_TYPE_PARAM = "br.com.velrerix.presentation.feeling.pages.good.feeling_type"

        fun newInstance(feelingTypePresentation: FeelingTypePresentation) =
            FeelingGoodDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(FEELING_TYPE_PARAM, feelingTypePresentation)
                    }
            }
    }

    private lateinit var binding: FeelingGoodBinding

    /**
     * Created lazily on the first access in onViewCreated; a missing argument or key reaches the
     * view model as null.
     */
    private val viewModel: FeelingGoodViewModel by viewModel {
        parametersOf(
            arguments?.getParcelable<FeelingTypePresentation>(
                FEELING_TYPE_PARAM,
            ),
        )
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Impede o background de ser desenhado ao redor do dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // No container is passed, so the root is inflated without parent layout params and
        // returned for the dialog to host.
        binding =
            FeelingGoodBinding
                .inflate(
                    inflater,
                )
                .apply {
                    lifecycleOwner = this@FeelingGoodDialogFragment
                }

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Set once after inflation; nothing else in this fragment updates the binding variable
            // afterwards.
            feelingType = viewModel.feelingType
            closeButton.setOnClickListener { onCloseClick(it) }
        }
    }
}
