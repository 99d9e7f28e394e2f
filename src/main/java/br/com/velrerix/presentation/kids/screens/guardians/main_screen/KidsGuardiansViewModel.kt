/*
 * Holds one kid, decides which of its guardians may be unlinked, and runs the unlink. setKid must
 * come first, since the guardian list, canRemove and removeGuardian all read the kid it stores;
 * with no kid the list is empty.
 */
package br.com.velrerix.presentation.kids.screens.guardians.main_screen

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kids.form.GuardianUi
import app.ui.model.UiState
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import guardian.GetKidsGuardiansUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The guardians of one kid. Only the main guardian (the signed-in user's entry) may unlink the
 * others; the result of an unlink goes out once through [creationState].
 */
class KidsGuardiansViewModel(private val getKidsGuardiansUseCase: GetKidsGuardiansUseCase) : ViewModel() {
    private val _guardianUi = mutableStateOf(GuardianUi())
    val guardianUi: State<GuardianUi> = _guardianUi

    /**
     * A channel with no buffer: each send waits until the screen collects it, and each state goes
     * to one collector only.
     */
    private val creationChannel = Channel<UiState<Guardian>>()
    val creationState: Flow<UiState<Guardian>> = creationChannel.receiveAsFlow()

    val guardians: List<Guardian>
        get() = guardianUi.value.kid?.relatives.orEmpty()

    /** The signed-in user's own entry among the kid's guardians. */
    val currentGuardian: Guardian?
        get() = guardians.firstOrNull { it.isThisMemberActualUser == true }

    fun setKid(kid: Kid?) {
        _guardianUi.value = guardianUi.value.copy(kid = kid)
    }

    /**
     * True only when the user's own entry is the main guardian and the target is neither a main
     * guardian nor that same entry. With no own entry found, it is false.
     */
    fun canRemove(guardian: Guardian): Boolean =
        currentGuardian?.isMain == true && guardian.isMain != true && guardian.id != currentGuardian?.id

    fun removeGuardian(guardianId: Int?) {
        // An id not among the kid's guardians, or a kid without an id, ends here with nothing
        // sent.
        val guardian = guardians.firstOrNull { it.id == guardianId } ?: return
        val kidId = guardianUi.value.kid?.id ?: return
        viewModelScope.launch {
            getKidsGuardiansUseCase.remove(guardian, kidId)
                .onStart { creationChannel.send(UiState.Processing()) }
                .catch { creationChannel.send(UiState.Error(it.message.orEmpty())) }
                .collect { creationChannel.send(UiState.Processed(it)) }
        }
    }
}
