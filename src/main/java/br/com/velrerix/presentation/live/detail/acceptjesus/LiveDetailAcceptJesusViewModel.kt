/*
 * Connects the accept-Jesus form to the use case. Validation runs synchronously in the model, and
 * only a valid request is sent from viewModelScope. Progress and outcome reach the screen through
 * stateLiveData, which moves from Processing to Processed(true) or Error. Field errors are read
 * from the model's own LiveData. After a failure, resetFailedState clears the state and posts an
 * event.
 */
package br.com.velrerix.presentation.live.detail.acceptjesus

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import acceptjesus.AcceptJesus
import br.com.velrerix.models.BasicUserPerson
import event.Event
import kotlinx.coroutines.launch
import session.SessionManager
import acceptjesus.AcceptJesusUseCase
import android.content.Context

internal class LiveDetailAcceptJesusViewModel(
    private val acceptJesusUseCase: AcceptJesusUseCase,
    application: Application
) : AndroidViewModel(application) {
    /**
     * The application context lives as long as this view model.
     */
    private val model = LiveDetailAcceptJesusModel(application.applicationContext)

    fun getModel(): LiveDetailAcceptJesusModel = model

    private val acceptJesusEvent = MutableLiveData<Event<Boolean>>()

    fun getAcceptJesusEvent(): LiveData<Event<Boolean>> = acceptJesusEvent

    private val state = MutableLiveData<UiState<Boolean>>()
    val stateLiveData: LiveData<UiState<Boolean>> = state

    fun clearFieldErrors() = model.clearFieldErrors()

    fun clearFields() = model.clearFields()

    fun populateFromCurrentUser(context: Context) {
        val basicUserPerson: BasicUserPerson? = SessionManager
            .getInstance()
            .basicUserPerson
        // When the session has no user, requireNotNull throws and the catch leaves the form
        // unchanged.
        try {
            requireNotNull(basicUserPerson)
            model.fillFromUser(basicUserPerson)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    fun submitAcceptJesus(
        cellphone: String,
        selectedCountryCodeWithPlus: String,
        isPhoneValid: Boolean,
        transmissionResourceUri: String,
        youWantToBeBaptized: Boolean,
    ) {
        val acceptJesusUiState: UiState<AcceptJesus> = model.validateAndBuild(
            cellphone,
            selectedCountryCodeWithPlus,
            isPhoneValid,
            transmissionResourceUri,
            youWantToBeBaptized)

        // A failed validation returns without touching state, because the reasons are already in
        // the model's fieldErrorResIds.
        if (acceptJesusUiState.isError()) return

        val acceptJesus: AcceptJesus =
            (acceptJesusUiState as UiState.Processed<AcceptJesus>).data
        // Processing is posted before the coroutine starts, so the screen can show progress while
        // the request runs.
        state.postValue(UiState.Processing())
        viewModelScope.launch {
            when (val result = acceptJesusUseCase.execute(acceptJesus)) {
                is br.com.velrerix.common.model.Result.Success -> {
                    // The screen gets no payload on success, only the fact that the submission
                    // went through.
                    state.postValue(UiState.Processed(true))
                }
                is br.com.velrerix.common.model.Result.Error -> {
                    state.postValue(UiState.Error(""))
                }
            }
        }
    }

    /**
     * Returns true only when the current state is an Error. In that case it posts null, so the
     * failure is not shown again, and wraps true in an Event for acceptJesusEvent observers.
     */
    fun resetFailedState(): Boolean {
        if (state.value is UiState.Error) {
            state.postValue(null)
            acceptJesusEvent.postValue(Event(true))
            return true
        }
        return false
    }
}
