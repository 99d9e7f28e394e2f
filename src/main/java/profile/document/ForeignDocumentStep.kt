/*
 * Handles identification for someone without Brazilian documents. Both bindable fields are
 * required, and the request blanks the Brazilian keys while adding the country from the view
 * model's field text.
 */
package profile.document

import androidx.databinding.ObservableField

import br.com.velrerix.presentation.profile.flow.custom_views.cpf.ProfileStepCpfViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.DocumentEmptyThrowable

class ForeignDocumentStep(val viewModel: ProfileStepCpfViewModel) : DocumentStep {
    val identificationDocument = ObservableField<String>()
    val documentIssuer = ObservableField<String>()

    /**
     * Values go in exactly as read, with no trimming, so they may be null. rg_uf is null here,
     * while rg and cpf are empty strings.
     */
    override fun toRequestFields(): HashMap<String, Any?> = hashMapOf(
        "identification_document" to identificationDocument.get(),
        "document_issuer" to documentIssuer.get(),
        "rg" to "",
        "rg_uf" to null,
        "cpf" to "",
        "document_country" to viewModel.fieldText.get()
    )

    /**
     * A null or blank field throws DocumentEmptyThrowable, so this never returns false.
     */
    override fun isValid(): Boolean {
        if (identificationDocument.get().isNullOrBlank() || documentIssuer.get()
                .isNullOrBlank()
        ) {
            throw DocumentEmptyThrowable()
        }
        return true
    }
}
