/*
 * Backs the kids check-in screen by loading today's reservations and the kids without a
 * reservation, tracking which classroom is chosen for each kid, and sending the check-in. Both
 * loads start from init and run at the same time, each reporting its progress through its own
 * StateFlow as Idle, Processing, then Processed or Error. Loaded lists and the user's choices are
 * held in the Compose uiState. createCheckIn and buildKidCards both read the selectedClassrooms
 * map, which is keyed by the kid's resource URI.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.domain.usecase.kids.CheckInUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsByDateUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsReservationsUseCase
import br.com.velrerix.presentation.kids.screens.create_reservation.ui.ReservationWarnings
import br.com.velrerix.presentation.kids.screens.qr_code.ui.KidCardUI

import app.ui.model.UiState

import kids.reservation.ClassroomAvailability

import app.kids.CheckInPayload
import app.kids.CheckInRequest2
import app.kids.CheckInResult

import paging.PagedList
import session.SessionManager

import z8.CheckInUiState

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class KidsCheckInViewModel(
    private val getKidsReservationListUseCase: GetKidsReservationsUseCase,
    private val getKidAvailableClassroomsUseCase: GetKidsByDateUseCase,
    private val createCheckInUseCase: CheckInUseCase
) : ViewModel() {
    private val reservationsMutable =
        MutableStateFlow<UiState<PagedList<KidsReservation>>>(UiState.Idle())
    val reservations: StateFlow<UiState<PagedList<KidsReservation>>> = reservationsMutable

    private val kidsMutable =
        MutableStateFlow<UiState<PagedList<Kid>>>(UiState.Idle())
    val kids: StateFlow<UiState<PagedList<Kid>>> = kidsMutable

    /**
     * Holds the outcome of the last check-in request; resetCreateCheckInState puts it back to
     * Idle.
     */
    private val warningsMutable = MutableStateFlow<UiState<CheckInResult>>(UiState.Idle())
    val warnings: StateFlow<UiState<CheckInResult>> = warningsMutable

    /**
     * selectedClassrooms maps a kid URI to its chosen classroom and is the only source for the
     * check-in payload and the kid cards.
     */
    private val uiStateMutable: MutableState<CheckInUiState> = mutableStateOf(CheckInUiState())
    val uiState: State<CheckInUiState> = uiStateMutable

    init {
      loadKidsWithReservation()
      loadKidsWithoutReservation()
      isPrinterModuleEnabled()
    }

    /**
     * Gives today's local date as year-month-day, which is the date both load calls filter by.
     */
    private fun getCurrentDate() = LocalDateTime.now()
      .format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: ""

    fun resetCreateCheckInState() {
      viewModelScope.launch {
        warningsMutable.emit(UiState.Idle())
      }
    }

    /**
     * A null classroom drops the kid from the selection, so the kid is left out of the next
     * check-in. Otherwise it replaces any earlier choice, because the map holds one classroom per
     * kid URI.
     */
    fun updateKidClassroom(kidUri: String?, classroom: Classroom?) {
      if (classroom == null) {
        uiStateMutable.value.selectedClassrooms.remove(kidUri)
      } else {
        uiStateMutable.value.selectedClassrooms[kidUri] = classroom
      }
    }

    fun updateReservationSelection(
      reservation: KidsReservation,
      selected: Boolean
    ) {
      val kidUri = reservation.child?.resourceUri
      // Both maps are keyed by the child's resource URI, which may be null; an unselected
      // reservation leaves the kids to check in.
      uiStateMutable.value.selectedReservations[kidUri] = selected
      // Selecting a reservation takes its own classroom as the kid's choice. Deselecting removes
      // the kid from check-in, even if a classroom was picked for that kid another way.
      if (selected) uiStateMutable.value.selectedClassrooms[kidUri] = reservation.classroom
      else uiStateMutable.value.selectedClassrooms.remove(kidUri)
    }

    // Keeps only the kids that still have a classroom available
    private fun updateKids(list: List<Kid>) {
      // Only kids with both lists non-null get an availability entry, and their id must be
      // non-null there. Entries are never removed, so they build up across loads.
      list.forEach { kid ->
        if (kid.availableClassrooms != null && kid.bookedClassrooms != null) {
          uiStateMutable.value.kidClassrooms[kid.id!!] =
            ClassroomAvailability(kid.availableClassrooms, kid.bookedClassrooms)
        }
      }
      // A kid with no availability entry yields a null warning, which is not
      // NoAvailableClassrooms, so that kid is kept.
      uiStateMutable.value = uiStateMutable.value.copy(kids = list.filter {
        uiStateMutable.value.kidClassrooms[it.id]?.getWarnings() != ReservationWarnings.NoAvailableClassrooms
      })
    }

    /**
     * Reads the flag from the current session and falls back to false when it is absent.
     */
    fun isPrinterModuleEnabled(): Boolean {
      return SessionManager.fromCurrentSession()
        .getBoolean("USE_MODULE_WITH_PRINTER", false)
    }

    fun createCheckIn() {
      // Builds one payload per selected kid, with the classroom URI first and the kid URI second.
      // Null values become empty strings, so a kid mapped to a null classroom is still sent, with
      // an empty classroom URI.
      val payload = uiStateMutable.value.selectedClassrooms.map { entry ->
        CheckInPayload(
          entry.value?.resourceUri ?: "",
          entry.key ?: ""
        )
      }

      viewModelScope.launch {
        createCheckInUseCase.execute(CheckInRequest2("", payload))
          .onStart { warningsMutable.emit(UiState.Processing()) }
          .catch { warningsMutable.emit(UiState.Error(it.message ?: "")) }
          .collect { result ->
            buildKidCards()
            warningsMutable.emit(UiState.Processed(result))
          }
      }
    }

    /**
     * Builds one card per selected kid. The name and photo are taken from the loaded reservations
     * first and then from the filtered kids list; if neither has the URI, they stay null.
     */
    fun buildKidCards(): List<KidCardUI> {
      return uiStateMutable.value.selectedClassrooms.map { entry ->
        val classroom = entry.value
        val kidUri = entry.key

        val name = uiStateMutable.value.reservations.firstOrNull {
          it.child?.resourceUri == entry.key
        }?.child?.fullName ?: uiStateMutable.value.kids.firstOrNull {
          it.resourceUri == entry.key
        }?.fullName

        val photo = uiStateMutable.value.reservations.firstOrNull {
          it.child?.resourceUri == entry.key
        }?.child?.photo ?: uiStateMutable.value.kids.firstOrNull {
          it.resourceUri == entry.key
        }?.photo

        KidCardUI(
          name = name,
          photoUrl = photo,
          startDate = classroom?.startDate,
          endDate = classroom?.endDate,
          classRoom = classroom?.title,
          kidUri = kidUri,
          reservationUri = classroom?.resourceUri
        )
      }
    }

    /**
     * Loads a single page, by default the first 15 reservations.
     */
    fun loadKidsWithReservation(
      limit: Int = 15,
      offset: Int = 0,
    ) {
      viewModelScope.launch {
        getKidsReservationListUseCase.execute(limit, offset, getCurrentDate())
          .filterNotNull()
          .onStart { reservationsMutable.emit(UiState.Processing()) }
          .catch { reservationsMutable.emit(UiState.Error(it.message ?: "")) }
          .collect { result ->
            reservationsMutable.emit(UiState.Processed(result))
            // Replaces the stored reservations with this page's items instead of adding to them,
            // so an earlier page's names are no longer found by buildKidCards.
            uiStateMutable.value = uiStateMutable.value.copy(reservations = result.items)
          }
      }
    }

    fun loadKidsWithoutReservation() {
      viewModelScope.launch {
        getKidAvailableClassroomsUseCase.execute(getCurrentDate())
          .filterNotNull()
          .onStart { kidsMutable.emit(UiState.Processing()) }
          .catch { kidsMutable.emit(UiState.Error(it.message ?: "")) }
          .collect { result ->
            kidsMutable.emit(UiState.Processed(result))
            // Each emitted result goes through updateKids, which fills the availability map before
            // filtering the list.
            updateKids(result.items)
          }
      }
    }
}
