/*
 * Backs a kids reservation screen by loading a page of reservations and cancelling chosen ones
 * through two use cases. Each public call launches a coroutine in viewModelScope that collects a
 * use case flow. It reports Processing, then Processed or Error, on a StateFlow the UI observes.
 * Loaded items are also kept in a Compose state page, and a successful cancel removes the
 * cancelled ids from that page's item list.
 */
package br.com.velrerix.presentation.kids.screens.reservation

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.domain.usecase.kids.DeleteKidsUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsReservationsUseCase
import pagestate.ReservationPageState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.ui.model.UiState
import paging.PagedList

class KidsReservationViewModel(
    private val getKidsReservationListUseCase: GetKidsReservationsUseCase,
    private val cancelKidsReservationUseCase: DeleteKidsUseCase,
    application: Application
) : AndroidViewModel(application) {

    private val _reservationResult = MutableStateFlow<UiState<PagedList<KidsReservation>>>(
        UiState.Idle()
    )
    val reservationResultFlow: StateFlow<UiState<PagedList<KidsReservation>>>
        get() = _reservationResult

    private val _pageState = mutableStateOf(ReservationPageState())
    val page: State<ReservationPageState> = _pageState

    private val _deleteResult = MutableStateFlow<UiState<Unit>>(
        UiState.Idle()
    )
    val deleteResultFlow: StateFlow<UiState<Unit>> = _deleteResult

    fun deleteReservation(reservationsId: List<Int>) {
        viewModelScope.launch {
            // If the message is null, the error text becomes an empty string here, while the load
            // path below turns it into the text null via toString.
            cancelKidsReservationUseCase.execute(reservationsId)
                .onStart {
                    _deleteResult.emit(UiState.Processing())
                }.catch {
                    _deleteResult.emit(UiState.Error(it.message ?: ""))
                }.collect {
                    // Edits the current page's item list in place rather than assigning a new
                    // page; only items whose id is in reservationsId are dropped, so ids not on
                    // the page change nothing.
                    _pageState.value.items().removeIf { reservationsId.contains(it.id) }
                    _deleteResult.emit(UiState.Processed(Unit))
                }
        }
    }

    fun loadKidsReservationList(
        limit: Int = 15,
        offset: Int = 0
    ) {
        viewModelScope.launch {
            // The date filter is sent as an empty string, and null emissions are dropped before
            // they reach either state.
            getKidsReservationListUseCase.execute(
                limit = limit,
                offset = offset,
                date = ""
            )
                .filterNotNull()
                .onStart {
                    _reservationResult.emit(UiState.Processing())
                }.catch {
                    _reservationResult.emit(UiState.Error(it.message.toString()))
                }.collect { data ->
                    _reservationResult.emit(UiState.Processed(data))
                    // Items are copied into a Compose snapshot list, which deleteReservation later
                    // edits in place.
                    _pageState.value = _pageState.value.withItems(data.items.toMutableStateList())
                }
        }
    }

    /**
     * Loads the first page with the defaults, limit 15 and offset 0.
     */
    fun loadInitialPage() =
        loadKidsReservationList()
}
