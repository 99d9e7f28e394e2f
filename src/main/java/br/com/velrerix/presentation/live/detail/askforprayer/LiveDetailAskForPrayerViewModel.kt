/*
 * Drives sending a prayer request. sendState moves from Idle to Processing, then to Processed or
 * Error, or back to Idle when validation fails. dismissEvent carries close requests that the
 * fragment turns into an activity call. The form data lives in model, and inLive exposes the
 * constructor flag read-only.
 */
package br.com.velrerix.presentation.live.detail.askforprayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.requestprayer.RequestPrayerUseCase
import event.Event
import kotlinx.coroutines.launch
import app.ui.model.UiState

class LiveDetailAskForPrayerViewModel(
    inLive: Boolean,
    private val useCase: RequestPrayerUseCase
) : ViewModel() {
    val model = LiveDetailAskForPrayerModel()
    private val _dismissEvent = MutableLiveData<Event<Boolean>>()
    val dismissEvent: LiveData<Event<Boolean>> get() = _dismissEvent
    val sendState = MutableLiveData<UiState<Boolean>>(UiState.Idle())
    private val _inLive = MutableLiveData(inLive)
    val inLive: LiveData<Boolean> get() = _inLive

    /**
     * The fragment observes this and calls closeAskForPrayer on its activity.
     */
    fun emitDismiss() {
        _dismissEvent.postValue(Event(true))
    }

    fun resetForm() {
        sendState.postValue(UiState.Idle())
        model.reset()
    }

    fun resetErrors() {
        sendState.postValue(UiState.Idle())
        model.clearErrors()
    }

    fun sendAskForPrayer() {
        // This is set synchronously so observers see Processing, and the keyboard hides, before
        // validation runs. The Idle posted on failure arrives afterwards.
        sendState.value = UiState.Processing()

        if (!model.validate()) {
            sendState.postValue(UiState.Idle())
            return
        }

        // Lookup is by display name, so "Saúde" gives 3; text that matches no category gives null.
        val category = LiveDetailAskForPrayerModel.Category.values().find {
            it.categoryName == model.category.get()
        }?.index

        viewModelScope.launch {
            // The use case receives the description (empty when null), the category index and the
            // current loading value.
            val result = useCase(
                model.description.get() ?: "",
                category,
                model.loading.value
            )

            // A null error message becomes "". A result that is neither Success nor Error leaves
            // sendState at Processing.
            if (result is Result.Success) {
                sendState.postValue(UiState.Processed(true))
            } else if (result is Result.Error) {
                sendState.postValue(UiState.Error(message = result.message ?: ""))
            }
        }
    }
}
