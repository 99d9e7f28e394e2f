/*
 * Closing dialog shown after a prayer request or testimony is saved. newInstance stores the
 * FeelingSuccessPresentation in the arguments, and Koin builds FeelingSuccessViewModel from it.
 * The view shows that value's message and a close button.
 */
package br.com.velrerix.presentation.feeling.pages.success

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velrerix.databinding.FeelingSuccessBinding
import br.com.velrerix.presentation.feeling.pages.FeelingBaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeelingSuccessDialogFragment : FeelingBaseDialogFragment() {
    private lateinit var binding: FeelingSuccessBinding
    /**
     * Lazy, so the arguments are first read in onViewCreated. A fragment built without newInstance
     * has no arguments, and requireArguments throws.
     */
    private val viewModel: FeelingSuccessViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<FeelingSuccessPresentation>(SUCCESS_PARAM))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = FeelingSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the message differs between outcomes; for example, TESTIMONY shows
        // feeling_success_testimony.
        binding.successMessage.setText(viewModel.success.messageResourceId)
        binding.closeButton.setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Private, so newInstance is the only code that writes this key.
         */
        private const val SUCCESS_PARAM = "br.com.velrerix.presentation.feeling.pages.success.success"

        fun newInstance(success: FeelingSuccessPresentation) =
            FeelingSuccessDialogFragment().apply { arguments = Bundle().apply { putParcelable(SUCCESS_PARAM, success) } }
    }
}
