/*
 * Shows a profile step that picks and uploads a document image. Taps on the pick and submit
 * buttons go to a DocumentUploadListener that is set from outside. uploadDocument passes a chosen
 * path to the view model, whose payload state drives a loading dialog, an error toast, or a
 * success that notifies the listener and advances the step. A second state stream,
 * currentDocument, is acted on only after an upload has succeeded, and once loaded or empty it
 * triggers submission.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.upload_documents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepUploadDocumentsBinding
import dialogs.LoadingDialog2
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileStepUploadDocumentsView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomView(profileStep, viewLifecycleOwner, context, attrs, defStyleAttr) {

    /**
     * This is a lazy delegate: the first read, in init's binding setup, creates the view model
     * with this step as its parameter.
     */
    override val viewModel: ProfileStepUploadDocumentsViewModel by MyViewModelInjector(context).activity.inject { parametersOf(profileStep) }

    var binding: ProfileStepUploadDocumentsBinding

    /**
     * This stays null until it is assigned from outside. While it is null, button taps and a
     * successful upload notify no one.
     */
    var listener: DocumentUploadListener? = null

    private var uploadDialog: LoadingDialog2? = null
    private var currentDocumentsDialog: LoadingDialog2? = null

    init {
        binding = ProfileStepUploadDocumentsBinding.inflate(LayoutInflater.from(context), this, true).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ProfileStepUploadDocumentsView.viewModel
        }

        binding.pickButton.setOnClickListener {
            listener?.onPickImage()
        }

        binding.submitButton.setOnClickListener {
            listener?.onPhotoCancelled()
        }

        observeUploadState()
        observeCurrentDocuments()
        createUploadDialog()
        createCurrentDocumentsDialog()
    }

    private fun observeCurrentDocuments() {
        viewModel.currentDocument.observe(viewLifecycleOwner) { state ->
            if (!viewModel.uploadSucceeded) return@observe

            when (state.status) {
                Status.LOADING -> {
                    currentDocumentsDialog?.show()
                }

                Status.ERROR -> {
                    currentDocumentsDialog?.cancel()
                    // ERROR states must carry a CustomThrowable, because its resourceMessage is
                    // cast and shown directly.
                    Toast.makeText(context, (state.error as CustomThrowable).resourceMessage, Toast.LENGTH_LONG)
                        .show()
                }

                Status.SUCCESS, Status.EMPTY_RESPONSE -> {
                    currentDocumentsDialog?.cancel()
                    // Submission runs only once the current documents have loaded (or none were
                    // found) after an upload.
                    viewModel.handleSubmit()
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun observeUploadState() {
        // LOADING shows the upload dialog, and both ERROR and SUCCESS close it. Statuses other
        // than these three change nothing.
        viewModel.payload.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                Status.LOADING -> {
                    uploadDialog?.show()
                }

                Status.ERROR -> {
                    uploadDialog?.cancel()
                    Toast.makeText(context, (state.error as CustomThrowable).resourceMessage, Toast.LENGTH_LONG)
                        .show()
                }

                Status.SUCCESS -> {
                    uploadDialog?.cancel()

                    // SUCCESS data must be a DocumentPayload. The listener receives it before the
                    // view model advances the step.
                    listener?.onDocumentReady(state.data as ProfileStepUploadDocumentsViewModel.DocumentPayload)
                    viewModel.advanceStep()
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * This is the entry point for a chosen image path. The states that follow from it arrive
     * through the payload observer.
     */
    fun uploadDocument(path: String) {
        viewModel.selectPhoto(path)
    }

    /**
     * Each dialog is built once and reused, so show and cancel toggle the same instance across
     * repeated state changes.
     */
    private fun createCurrentDocumentsDialog() {
        currentDocumentsDialog = LoadingDialog2.Builder(context).setTexts(
            R.string.profile_item_current_documents_loading_title,
            R.string.profile_item_current_documents_loading_subtitle,
        ).build()
    }

    private fun createUploadDialog() {
        uploadDialog = LoadingDialog2.Builder(context).setTexts(
            R.string.profile_item_upload_documents_loading_title,
            R.string.profile_item_upload_documents_loading_subtitle,
        ).build()
    }
}
