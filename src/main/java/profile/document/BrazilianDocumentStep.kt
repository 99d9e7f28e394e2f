/*
 * Collects CPF, RG, issuer and RG state through bindable fields, checks them, and builds the
 * request map. isValid must run before toRequestFields, because it resolves the chosen state slug
 * into a resource URI stored on the view model, and toRequestFields sends that URI as rg_uf. Each
 * problem is reported by throwing its own throwable rather than by returning false.
 */
package profile.document

import androidx.databinding.ObservableField

import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.ProfileStepCpfViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidCpfThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidRgDispatcherThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidRgThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidRgUfThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.StateListErrorThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.StateNotFoundThrowable

import validation.CpfValidationDelegation

import location.State

import paging.PagedList

class BrazilianDocumentStep(
    val viewModel: ProfileStepCpfViewModel,
    val cpfValidationDelegation: CpfValidationDelegation
) : DocumentStep {
    val cpf = ObservableField<String>()
    val rg = ObservableField<String>()
    val rgIssuer = ObservableField<String>()
    val rgUf = ObservableField<String>()

    override fun toRequestFields(): HashMap<String, Any?> =
        hashMapOf(
            viewModel.profileStep.name to cpfValidationDelegation.normalize(
                cpf.get().orEmpty()
            ),
            "rg" to rg.get().orEmpty(),
            "rg_uf" to viewModel.inputValue,
            "document_issuer" to rgIssuer.get().orEmpty(),
            "identification_document" to ""
        )


    override fun isValid(): Boolean {
        // Any non-null result from validate counts as a failure.
        cpfValidationDelegation.validate(cpf.get().orEmpty())?.let { throw InvalidCpfThrowable() }

        if (rg.get().isNullOrBlank()) {
            throw InvalidRgThrowable()
        }

        if (rgIssuer.get().isNullOrBlank()) {
            throw InvalidRgDispatcherThrowable()
        }

        if (rgUf.get().isNullOrEmpty()) {
            throw InvalidRgUfThrowable()
        }

        // Resolves the selected state's resource URI from the loaded state list
        viewModel.states.value?.let { response ->
            if (response.status != Status.ERROR) {
                (response.data as? PagedList<State>)?.items?.firstOrNull {
                    // A loaded list whose data is not a PagedList, or that has no matching slug,
                    // throws StateNotFoundThrowable, while a missing or errored response throws
                    // StateListErrorThrowable.
                    it.slug == rgUf.get()
                }?.let {
                    viewModel.inputValue = it.resourceUri
                } ?: throw StateNotFoundThrowable()
            } else {
                throw StateListErrorThrowable()
            }
        } ?: throw StateListErrorThrowable()

        // Every earlier failure throws, so reaching this line returns true.
        return !rg.get().isNullOrEmpty() && !rgIssuer.get().isNullOrEmpty()
    }
}
