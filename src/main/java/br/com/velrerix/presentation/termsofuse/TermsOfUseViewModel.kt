/*
 * Loads the terms to accept and sends their acceptance. loadTerms collects the repository's flow
 * into terms, and each emission replaces the whole list. acceptTerms sends the ids of whatever
 * list terms holds at that moment, so it relies on loadTerms having delivered first. With nothing
 * loaded, it sends an empty list. acceptState moves from Idle to Processing, then to Processed or
 * Error.
 */
package br.com.velrerix.presentation.termsofuse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.live.repository.TermsOfUseRepository
import app.ui.model.UiState
import br.com.velrerix.domain.model.termsofuse.TermsOfUse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The terms the signed-in user has still to accept, and their acceptance: [acceptState] turns
 * Processed once the server records it.
 */
class TermsOfUseViewModel(
    application: Application,
    private val useCase: TermsOfUseRepository,
) : AndroidViewModel(application) {
    private val mutableTerms = MutableLiveData<List<TermsOfUse>>()
    val terms: LiveData<List<TermsOfUse>> = mutableTerms

    private val mutableAcceptState = MutableLiveData<UiState<Unit>>(UiState.Idle())
    val acceptState: LiveData<UiState<Unit>> = mutableAcceptState

    fun loadTerms(force: Boolean = false) {
        viewModelScope.launch {
            // force is passed to the repository unchanged. Collection lasts as long as the flow
            // does, within the view model's scope.
            useCase.getTermsOfUse(force).collect { mutableTerms.value = it }
        }
    }

    fun acceptTerms() {
        // The ids are read before the launch, so they match the list shown when acceptTerms is
        // called.
        val ids = terms.value.orEmpty().map { it.id }
        viewModelScope.launch {
            // A thrown exception becomes Error with its message, or an empty message when it has
            // none. An emitted response counts as Processed only when success is true. A null
            // response or a false success gives Error with no message.
            useCase.acceptTerms(ids)
                .onStart { mutableAcceptState.value = UiState.Processing() }
                .catch { mutableAcceptState.value = UiState.Error(it.message.orEmpty()) }
                .collect { response ->
                    mutableAcceptState.value = if (response?.success == true) UiState.Processed(Unit) else UiState.Error()
                }
        }
    }
}
