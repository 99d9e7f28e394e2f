/*
 * Drives a screen for booking kids into classrooms on one of the next eight days. On creation it
 * builds matching lists of day labels and dates. Picking a label loads that day's kids and caches
 * each kid's classroom availability. The screen then records kid and classroom choices in maps
 * held by the shared NewReservationUI state. saveReservation turns those choices into Reservation
 * objects and sends them, publishing progress through reservationResultFlow.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.Reservation
import br.com.velrerix.domain.usecase.kids.GetKidsByDateUseCase
import br.com.velrerix.domain.usecase.kids.GetReservationsTextUseCase
import app.ui.model.UiState
import kids.reservation.ClassroomAvailability
import kids.reservation.NewReservationUI
import paging.PagedList
import formatting.DateFormatter
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CreateKidsReservationViewModel(
    application: Application,
    val getKidAvailableClassroomsUseCase: GetKidsByDateUseCase,
    val createReservationUseCase: GetReservationsTextUseCase,
) : AndroidViewModel(application) {
    private val state = mutableStateOf(NewReservationUI())
    val uiState: State<NewReservationUI> = state

    // Upcoming date selector
    private val dayDates = MutableStateFlow<List<LocalDate>>(emptyList())
    private val dayLabels = MutableStateFlow<List<String>>(emptyList())
    val dayLabelsFlow: StateFlow<List<String>> = dayLabels.asStateFlow()

    // Fetched kids
    private val availableKidsResult = MutableStateFlow<UiState<PagedList<Kid>>>(UiState.Idle())
    val availableKidsFlow: StateFlow<UiState<PagedList<Kid>>> = availableKidsResult.asStateFlow()
    /**
     * Kept so that a new date request cancels the previous collection, and results for an older
     * date cannot overwrite a newer one.
     */
    private var availableClassroomsJob: Job? = null

    // Reservation
    private val reservationResult = MutableStateFlow<UiState<String>>(UiState.Idle())
    val reservationResultFlow: StateFlow<UiState<String>> = reservationResult.asStateFlow()

    init {
        viewModelScope.launch {
            calculateSelectorDays()
        }
    }

    fun getAvailableClassrooms(date: String) {
        availableClassroomsJob?.cancel()
        availableClassroomsJob = viewModelScope.launch {
            // Null emissions are dropped, and Processing is published before the first value. Any
            // upstream failure becomes Error. For each result the kids list and the availability
            // cache are filled before Processed is emitted, so observers reacting to Processed see
            // a populated state.
            getKidAvailableClassroomsUseCase.execute(date)
                .filterNotNull()
                .onStart { availableKidsResult.emit(UiState.Processing()) }
                .catch { availableKidsResult.emit(UiState.Error()) }
                .collect { result ->
                    updateKids(result.items, date)
                    cacheKidClassrooms(result.items)
                    availableKidsResult.emit(UiState.Processed(result))
                }
        }
    }

    fun saveReservation() {
        // A kid is dropped if it has no chosen classroom or if either resource URI is null or
        // blank. If no kid remains, the method returns without calling the use case and
        // reservationResult keeps its previous value.
        val kidsList = selectedKids().mapNotNull { kid ->
            val classroom = state.value.selectedClassrooms[kid.id]?.resourceUri.takeIf { !it.isNullOrBlank() } ?: return@mapNotNull null
            val kidResourceUri = kid.resourceUri.takeIf { !it.isNullOrBlank() } ?: return@mapNotNull null
            Reservation(
                classroomUri = classroom,
                kidUri = kidResourceUri,
            )
        }.takeIf { it.isNotEmpty() } ?: return

        viewModelScope.launch {
            createReservationUseCase.execute(kidsList)
                .onStart { reservationResult.emit(UiState.Processing()) }
                .catch { reservationResult.emit(UiState.Error()) }
                .collect { result -> reservationResult.emit(UiState.Processed(result)) }
        }
    }

    fun setKidClassroom(
        kidId: Int?,
        classroom: Classroom?,
    ) {
        // A null classroom clears the kid's choice, even for a null id. Storing a choice needs a
        // non-null id, and a null id is silently ignored.
        if (classroom == null) state.value.selectedClassrooms.remove(kidId)
        else state.value.selectedClassrooms[kidId ?: return] = classroom
    }

    fun setKidSelected(
        kidId: Int?,
        selected: Boolean,
    ) {
        // Null ids are ignored.
        state.value.selectedKids[kidId ?: return] = selected
    }

    /**
     * Only kids explicitly marked true count; kids with no entry or a false entry are left out.
     */
    fun selectedKids(): List<Kid> = state.value.kids.filter { state.value.selectedKids[it.id] == true }

    /**
     * True only when at least one cached kid's ClassroomAvailability reports an available
     * classroom.
     */
    fun hasAvailableClassrooms() =
        state.value.availableClassrooms.isNotEmpty() && state.value.availableClassrooms.any { it.value.hasAvailableClassrooms() }

    fun selectDate(date: String) {
        // The argument must be exactly one of the emitted labels. indexOf returns -1 otherwise,
        // and the dayDates lookup would throw. The index works because dayLabels and dayDates are
        // filled in the same loop.
        val selectedDateIndex = dayLabelsFlow.value.indexOf(date)
        // LocalDate.toString gives the ISO year-month-day form, which is passed on as the date
        // string.
        val selectedDate = DateFormatter.formatDate("yyyy-MM-dd", dayDates.value[selectedDateIndex].toString())
        getAvailableClassrooms(selectedDate)
    }

    fun updateKids(
        kids: List<Kid>?,
        selectedDate: String?,
    ) {
        state.value = uiState.value.copy(
            kids = kids ?: emptyList(),
            selectedDate = selectedDate.orEmpty(),
        )
    }

    private fun cacheKidClassrooms(kids: List<Kid>) {
        kids.forEach { kid ->
            val availableClassrooms = kid.availableClassrooms
            val classroomsBooked = kid.bookedClassrooms
            if (availableClassrooms != null && classroomsBooked != null) {
                // Only kids with both lists present are cached, keyed by id. A null id throws
                // here, and entries from earlier dates are overwritten per kid rather than
                // cleared.
                state.value.availableClassrooms[kid.id!!] = ClassroomAvailability(
                    classrooms = availableClassrooms,
                    bookedClassroom = classroomsBooked,
                )
            }
        }
    }

    private fun localizeWeekday(weekday: String): String {
        val packageName = getApplication<Application>().packageName
        val wd = weekday.lowercase()
        // MONDAY becomes the resource name kid_reservation_monday. If no such string exists,
        // getIdentifier returns 0, getString throws, and the raw uppercase weekday name is
        // returned.
        val resId = getApplication<Application>().resources.getIdentifier("kid_reservation_$wd", "string", packageName)
        return try {
            getApplication<Application>().resources.getString(resId)
        } catch (_: Exception) {
            weekday
        }
    }

    private fun formatDayLabel(index: Int, formattedDate: String, weekday: String): String {
        val context = getApplication<Application>()
        // Index 0 gets the today prefix and 1 the tomorrow prefix. Later days get the localized
        // weekday, a comma and the date.
        return when (index) {
            0 -> "${context.resources.getString(R.string.kids_reservation_today)} $formattedDate"
            1 -> "${context.resources.getString(R.string.kids_reservation_tomorrow)} $formattedDate"
            else -> "${localizeWeekday(weekday)}, $formattedDate"
        }
    }

    private suspend fun calculateSelectorDays() {
        val context = getApplication<Application>().applicationContext
        val today = LocalDate.now()
        val labels = ArrayList<String>()
        val dates = ArrayList<LocalDate>()

        // Day 0 is today, so this yields today plus the following seven days, eight entries in
        // all.
        for (day in 0 until 8) {
            val date = today.plusDays(day.toLong())
            val dayOfWeek = date.dayOfWeek.name
            // A midnight time is appended so the date can go through the date-time formatter.
            val formattedDate = DateFormatter.formatDateTime("${date}T00:00:00", context)
            labels.add(formatDayLabel(day, formattedDate, dayOfWeek))
            dates.add(date)
        }

        // Both lists are emitted whole, after the loop, so their indices stay aligned for
        // selectDate.
        dayLabels.emit(labels)
        dayDates.emit(dates)
    }
}
