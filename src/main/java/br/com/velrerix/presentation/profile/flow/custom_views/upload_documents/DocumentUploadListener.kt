/*
 * Callbacks a document-upload view uses to request, deliver or cancel photos.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.upload_documents

interface DocumentUploadListener {
    fun onPickImage()
    fun onDocumentReady(payload: ProfileStepUploadDocumentsViewModel.DocumentPayload)
    fun onPhotoCancelled()
}
