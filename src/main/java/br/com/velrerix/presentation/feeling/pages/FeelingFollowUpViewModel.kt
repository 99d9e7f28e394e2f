/*
 * send checks the text, then asks the subclass to build a Feeling that carries the trimmed text in
 * its own field. It collects the flow returned by saveFeelingUseCase. The flow's start becomes
 * Processing on result, each emitted value becomes Processed, and any failure becomes Error.
 */
package br.com.velrerix.presentation.feeling.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feeling.Feeling
import app.profile.form.SaveFeelingUseCase
import app.ui.model.UiState
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import mapper.Mapper

/**
 * A text added to the feeling [feelingId] just sent (a prayer request or a testimony): it patches
 * that feeling. A blank text is not sent.
 */
abstract class FeelingFollowUpViewModel(
    private val feelingId: Int,
    val feelingType: FeelingTypePresentation,
    private val feelingTypePresentationToFeelingTypeMapper: Mapper<FeelingTypePresentation, String>,
    private val saveFeelingUseCase: SaveFeelingUseCase,
) : ViewModel() {
    /**
     * Exposed read-only through result, and only send writes it. viewModelScope runs on the main
     * dispatcher, so the writes happen on the main thread.
     */
    private val mutableResult = MutableLiveData<UiState<Feeling>>()
    val result: LiveData<UiState<Feeling>> = mutableResult

    /** The feeling with [text] in this dialog's field. */
    protected abstract fun feelingWith(id: Int, type: String, text: String): Feeling

    fun send(text: String) {
        // A blank text such as three spaces sets an Error carrying EmptyText and returns without
        // saving.
        if (text.isBlank()) {
            mutableResult.value = UiState.Error("", EmptyText())
            return
        }
        // The type is mapped to the server's name before the Feeling is built, and the text is
        // trimmed, so "  thanks " is saved as "thanks".
        val feeling = feelingWith(feelingId, feelingTypePresentationToFeelingTypeMapper.map(feelingType), text.trim())
        // Each call launches its own collection, and every state it reaches goes to the same
        // result.
        viewModelScope.launch {
            saveFeelingUseCase.saveFeeling(feeling)
                .onStart { mutableResult.value = UiState.Processing() }
                .catch { e -> mutableResult.value = UiState.Error(e.message ?: "") }
                .collect { mutableResult.value = UiState.Processed(it) }
        }
    }

    /**
     * Carried in UiState.Error's info as a marker and never thrown; the fragment checks for it to
     * choose its message.
     */
    class EmptyText : Throwable()
}
