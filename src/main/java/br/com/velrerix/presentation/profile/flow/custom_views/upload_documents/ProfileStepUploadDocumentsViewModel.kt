/*
 * Drives a profile step where the member uploads a document photo. On creation it fetches the
 * member's documents and keeps the one matching this step's type. selectPhoto fills
 * placeholderFile. Once a photo is selected, handleSubmit posts a DocumentPayload that carries the
 * existing document's id when one was found. Every change goes through postValue, so observers and
 * later .value reads see it only after the main thread applies it.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.upload_documents

import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.profile.item.ProfileStepItem

import app.ui.model.Response2

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.domain.usecase.profile.GetMemberDocumentsUseCase
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import br.com.velrerix.presentation.profile.flow.ProfileStepNavigationListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

import document.ProfileDocument

class ProfileStepUploadDocumentsViewModel(
    profileStep: ProfileStep,
    private val getMemberProfileDocumentsUseCase: GetMemberDocumentsUseCase
) : ProfileStepViewModel(profileStep) {

    /**
     * Set to true only by handleSubmit when a submit meets a failed document fetch; nothing here
     * resets it.
     */
    var uploadSucceeded = false
    /**
     * Kept from submit so advanceStep and error reporting can reach the navigation flow later.
     */
    var listener: ProfileStepNavigationListener? = null

    /**
     * Starts as loading, so a submit before the first fetch finishes hits handleSubmit's no-op
     * branch.
     */
    private val currentDocumentData = MutableLiveData<Response2<ProfileDocument>>(Response2.loading())
    val currentDocument: LiveData<Response2<ProfileDocument>>
        get() = currentDocumentData

    private val payloadData = MutableLiveData<Response2<DocumentPayload>>(Response2.empty())
    val payload: LiveData<Response2<DocumentPayload>>
        get() = payloadData

    private val placeholderData = MutableLiveData<Response2<PhotoFile>>(Response2.empty())
    val placeholderFile: LiveData<Response2<PhotoFile>>
        get() = placeholderData

    /**
     * Empty unless the placeholder is SUCCESS; a selected photo gives IMG_, its 15-character
     * timestamp and .png.
     */
    val documentName: LiveData<String> = placeholderFile.map {
        it.takeIf { response -> response.status == Status.SUCCESS }?.data?.fileName ?: ""
    }

    init {
        loadCurrentDocument()
    }

    // The RG step is stored under the "rg" document type
    private fun mapDocumentType(documentType: String): String {
        return if (documentType == "document_rg") "rg" else documentType
    }

    fun loadCurrentDocument() {
        // Loading is posted first so observers can show progress; the fetch runs on the IO
        // dispatcher, hence postValue.
        currentDocumentData.postValue(Response2.loading())
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = getMemberProfileDocumentsUseCase.fetchMemberDocuments()) {
                is Result.Success -> {
                    // Only the first item whose type equals the mapped step name is kept; no match
                    // posts empty, which later means a payload without id.
                    response.data.items.find {
                        it.documentType == mapDocumentType(profileStep.name)
                    }?.let {
                        currentDocumentData.postValue(Response2.success(it))
                    } ?: kotlin.run {
                        currentDocumentData.postValue(Response2.empty())
                    }
                }
                is Result.Error -> {
                    // A missing error message becomes an empty string.
                    currentDocumentData.postValue(
                        Response2.error(
                            CustomThrowable(
                                R.string.profile_item_current_documents_error,
                                response.message ?: ""
                            )
                        )
                    )
                }
            }
        }
    }

    fun clearPlaceholder() {
        // Afterwards isValid is false and documentName is empty.
        placeholderData.postValue(Response2.empty())
    }

    /**
     * requireNotNull throws if no photo path is present; handleSubmit calls this only after
     * isValid confirms a SUCCESS placeholder.
     */
    private fun sendDocument(withId: Boolean) {
        payloadData.postValue(
            if (withId) Response2.success(
                DocumentPayload(
                    path = requireNotNull(placeholderFile.value?.data?.path),
                    documentType = mapDocumentType(profileStep.name),
                    documentId = currentDocument.value?.data?.id
                )
            ) else Response2.success(
                DocumentPayload(
                    path = requireNotNull(placeholderFile.value?.data?.path),
                    documentType = mapDocumentType(profileStep.name)
                )
            )
        )
    }

    override fun isValid(): Boolean {
        return placeholderFile.value?.status == Status.SUCCESS
    }

    override fun submit(listener: ProfileStepNavigationListener) {
        this.listener = listener
        handleSubmit()
    }

    override fun getFormValue(): ProfileStepItem? {
        return ProfileStepItem(profileStep, null, profileStep.deepLinkJump)
    }

    override fun getValidatedValue(): ProfileStepItem? {
        // Falls back to the step's deep-link action when documentData or its selectedValue is
        // null.
        return ProfileStepItem(
            profileStep,
            HashMap(),
            documentData?.selectedValue ?: profileStep.deepLinkAction
        )
    }

    /**
     * Does nothing without a listener from submit; the !! holds because getValidatedValue always
     * builds an item.
     */
    fun advanceStep() {
        listener?.run {
            onNextStep(getValidatedValue()!!)
        }
    }

    fun handleSubmit() {
        if (isValid()) {
            // LOADING or no status yet reaches the empty branch, so the submit is dropped, not
            // queued.
            when (currentDocument.value?.status) {
                Status.SUCCESS -> sendDocument(true)
                // A failed fetch sends nothing; it flags uploadSucceeded and refetches, so another
                // submit is needed to post a payload.
                Status.ERROR -> {
                    uploadSucceeded = true
                    loadCurrentDocument()
                }
                Status.EMPTY_RESPONSE -> sendDocument(false)
                else -> {}
            }
        } else {
            listener?.showError(R.string.profile_error_fill_correctly)
        }
    }

    fun selectPhoto(path: String) {
        // Replaces any earlier selection; the file name comes from the time of this call.
        placeholderData.postValue(Response2.success(PhotoFile(path)))
    }

    /**
     * documentId stays null when no stored document was found for this step.
     */
    @Parcelize
    class DocumentPayload(
        val path: String,
        val documentType: String,
        val documentId: Int? = null
    ) : Parcelable
}
