/*
 * Drives the screen that records attendance for one cell meeting. It gets the meeting either from
 * the caller or by fetching it with meetingId, then loads the cell's members and visitors and
 * publishes each step as a Response in LiveData. The meeting must be in _meeting before
 * fetchCellDetail runs, because the cell id, offering, money and the ids to pre-check all come
 * from it. Attendance edits (check, add, replace, remove) change the participants and visitors
 * lists inside the CellDetail held by cellDetailState, then signal observers through notifyChanged
 * or notifyAdded. registerMeeting submits the checked and accepted members with offering and
 * money, and publishes the returned meeting in registerState.
 */
package br.com.velrerix.presentation.cell.management.report.register

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.presentation.base.extensions.getString2
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingMaterialUI
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingMemberUI
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import cell.CellDetail
import date.formatDate
import event.Event
import event.notifyAdded
import event.notifyChanged
import listener.RetryClickListener
import app.ui.model.Response
import cellusecase.DeleteCellUseCase
import cellusecase.GetCellDetailsUseCase
import cellusecase.GetCellLeadersUseCase
import cellusecase.UpdateCellInfoUseCase
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When ui is null, meetingId is used to fetch the meeting; otherwise meetingId is not read during
 * loading. Loading starts as soon as the object is constructed.
 */
class ReportCellMeetingRegisterViewModel(
    ui: ReportCellMeetingUI? = null,
    private val meetingId: Int,
    private val viewCellUseCase: GetCellDetailsUseCase,
    private val reportCellMeetingUseCase: GetCellLeadersUseCase,
    private val viewCellMeetingUseCase: UpdateCellInfoUseCase,
    private val removeCellMembershipUseCase: DeleteCellUseCase,
    application: Application,
) : AndroidViewModel(application), RetryClickListener {

    /**
     * Read by fetchCellDetail for the cell id, offering, money and the member and visitor ids to
     * pre-check, so it has to be set before that call starts.
     */
    private val _meeting = MutableLiveData<ReportCellMeetingUI>()
    val meeting: LiveData<ReportCellMeetingUI> get() = _meeting

    /**
     * Starts as Response.empty(). On success its data is the CellDetail whose lists the edit
     * methods change in place; while loading or after an error the cast to CellDetail gives null,
     * so those list edits are skipped.
     */
    private val _cellDetailState = MutableLiveData<Response>(Response.empty())
    val cellDetailState: LiveData<Response> get() = _cellDetailState

    /**
     * Wrapping the option in Event lets each navigation request be consumed once; the stream
     * starts at IDLE.
     */
    private val _navigationOptions =
        MutableLiveData<Event<ReportCellMeetingRegisterNavigationOption>>(
            Event(
                ReportCellMeetingRegisterNavigationOption.IDLE
            )
        )
    val navigationOptions: LiveData<Event<ReportCellMeetingRegisterNavigationOption>> get() = _navigationOptions

    /**
     * Has no initial value, so observers get nothing until registerMeeting posts loading.
     */
    private val _registerState = MutableLiveData<Response>()
    val registerState: LiveData<Response> get() = _registerState

    /**
     * Removal results go to this stream or the visitor one, chosen by the member's status, so each
     * list observes only its own removals.
     */
    private val _removeParticipantResponse = MutableLiveData<Event<Response>>()
    val removeParticipantResponse: LiveData<Event<Response>> get() = _removeParticipantResponse

    private val _removeVisitorResponse = MutableLiveData<Event<Response>>()
    val removeVisitorResponse: LiveData<Event<Response>> get() = _removeVisitorResponse

    init {
        // Runs during construction, so cellDetailState is loading from the start.
        loadMeeting(ui)
    }

    fun navigate(status: ReportCellMeetingRegisterNavigationOption) {
        _navigationOptions.value = Event(status)
    }

    /**
     * Returns without doing anything if no meeting id or no loaded CellDetail is available. On
     * success only registerState gets the updated copy of the meeting; _meeting keeps its earlier
     * value.
     */
    fun registerMeeting() {
        val id = _meeting.value?.id ?: return
        val detail = _cellDetailState.value?.data as? CellDetail ?: return

        // Obter participantes presentes e convertidos
        val present = detail.checkedMembers
        val converted = detail.acceptedJesusMembers

        // Loading is posted before the coroutine starts, so the UI shows progress while the
        // request runs on the IO dispatcher.
        _registerState.postValue(Response.loading())
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = reportCellMeetingUseCase.execute(
                    id.toInt(),
                    present.map { it.cellMember },
                    converted.map { it.cellMember },
                    detail.offering,
                    detail.money
                )
                if (result is Result.Success) {
                    val ui = meeting.value!!
                    val model = result.data

                    // The server's response replaces the editable and reported flags, both member
                    // lists, the message and money; every other field keeps the current meeting's
                    // value.
                    val uiReport = ui.copy(
                        editable = model.isEditable,
                        reported = model.isReported,
                        visitors = model.visitors.map {
                            // A missing photo becomes an empty photoUri.
                            ReportCellMeetingMemberUI(
                                id = it.id,
                                name = it.name,
                                photoUri = it.photo ?: ""
                            )
                        },
                        members = model.members.map {
                            ReportCellMeetingMemberUI(
                                id = it.id,
                                name = it.name,
                                photoUri = it.photo ?: ""
                            )
                        },
                        message = model.description ?: "",
                        money = model.money,
                    )

                    _registerState.postValue(Response.success(uiReport))
                } else if (result is Result.Error) {
                    _registerState.postValue(Response.error(Throwable(result.message)))
                }
            }
        }
    }

    /**
     * position must be the member's index in the list that matches its status. The item is removed
     * locally only after the use case succeeds. For example, removing the visitor at position 2
     * posts loading to removeVisitorResponse, then success, then drops visitors[2].
     */
    fun removeCellMembership(member: ReportCellMeetingRegisterCellMemberUI, position: Int) {
        // PARTICIPANT uses the participant stream; any other status uses the visitor stream.
        val liveData = if (member.status == ReportCellMeetingRegisterMemberStatus.PARTICIPANT) {
            _removeParticipantResponse
        } else {
            _removeVisitorResponse
        }

        liveData.postValue(Event(Response.loading()))

        CoroutineScope(Dispatchers.IO).launch {
            when (val result =
                removeCellMembershipUseCase.execute(member.cellMember.membershipId.toInt())) {
                is Result.Success -> {
                    liveData.postValue(Event(Response.success(result)))

                    // The CellDetail is read only after the call succeeds, so a failed removal
                    // leaves both lists as they were.
                    val cellDetail = _cellDetailState.value?.data as? CellDetail
                    if (member.status == ReportCellMeetingRegisterMemberStatus.PARTICIPANT) {
                        cellDetail?.participants?.value?.removeAt(position)
                        cellDetail?.participants?.notifyChanged()
                    } else {
                        cellDetail?.visitors?.value?.removeAt(position)
                        cellDetail?.visitors?.notifyChanged()
                    }
                }

                is Result.Error -> {
                    liveData.postValue(Event(Response.error(Throwable(""))))
                }
            }
        }
    }

    /**
     * Finds the visitor by equality through indexOf, clears its pending edits with resetChanges,
     * then writes it back at the same index.
     */
    fun replaceVisitor(member: ReportCellMeetingRegisterCellMemberUI) {
        val cellDetail = _cellDetailState.value?.data as? CellDetail
        val visitors = cellDetail?.visitors?.value
        if (visitors != null) {
            val index = visitors.indexOf(member)
            member.resetChanges()
            cellDetail?.visitors?.value?.set(index, member)
            cellDetail?.visitors?.notifyChanged()
        }
    }

    /**
     * Sets checked to true before storing the member at position, so whichever member is passed
     * here is marked as present.
     */
    fun updateMember(member: ReportCellMeetingRegisterCellMemberUI, position: Int) {
        val cellDetail = _cellDetailState.value?.data as? CellDetail
        member.checked = true
        if (member.status == ReportCellMeetingRegisterMemberStatus.PARTICIPANT) {
            cellDetail?.participants?.value?.set(position, member)
            cellDetail?.participants?.notifyChanged()
        } else {
            cellDetail?.visitors?.value?.set(position, member)
            cellDetail?.visitors?.notifyChanged()
        }
    }

    /**
     * Reloads from the current meeting; if none was ever loaded, meeting.value is null and
     * loadMeeting fetches it by meetingId.
     */
    override fun onRetryClick() {
        loadMeeting(meeting.value)
    }

    /**
     * A member already in either list, matched by membershipUri, is ignored, so adding the same
     * membership twice has no effect. status is compared with PARTICIPANT's realName, and any
     * other string adds the member to visitors. New entries go in at index 0, so they appear
     * first.
     */
    fun addMember(member: ReportCellMeetingRegisterCellMemberUI, status: String) {
        val cellDetail = _cellDetailState.value?.data as? CellDetail

        val findCurrent: ((ReportCellMeetingRegisterCellMemberUI) -> Boolean) =
            { it.cellMember.membershipUri == member.cellMember.membershipUri }

        if (
            (cellDetail?.participants?.value?.find(findCurrent) ?: cellDetail?.visitors?.value?.find(findCurrent)) != null
        ) {
            return
        } else {
            if (status == ReportCellMeetingRegisterMemberStatus.PARTICIPANT.realName) {
                cellDetail?.participants?.value?.add(0, member)
                cellDetail?.participants?.notifyAdded()
            } else {
                cellDetail?.visitors?.value?.add(0, member)
                cellDetail?.visitors?.notifyAdded()
            }
        }
    }

    /**
     * Falls back to cell id 0 when no meeting is loaded. A cell member or visitor starts checked
     * when its id is among the meeting's members or visitors. For example, meeting members with
     * ids 3 and 7 mark cell members 3 and 7 checked and leave the rest unchecked. Every entry
     * starts with edited set to false.
     */
    fun fetchCellDetail() {
        _cellDetailState.postValue(Response.loading())

        CoroutineScope(Dispatchers.IO).launch {

            val result = viewCellUseCase.execute(_meeting.value?.cellId ?: 0)

            if (result is Result.Success) {
                val checkedIds = _meeting.value?.members?.map { it.id }
                val checkedVisitorsIds = _meeting.value?.visitors?.map { it.id }

                val detail = result.data

                val cellMembers = detail.members.map { member ->
                    ReportCellMeetingRegisterCellMemberUI(
                        cellMember = member,
                        checked = checkedIds?.contains(member.id) ?: false,
                        status = ReportCellMeetingRegisterMemberStatus.PARTICIPANT,
                        edited = false
                    )
                }.toMutableList()

                val cellVisitors = detail.visitors.map { member ->
                    ReportCellMeetingRegisterCellMemberUI(
                        cellMember = member,
                        checked = checkedVisitorsIds?.contains(member.id) ?: false,
                        status = ReportCellMeetingRegisterMemberStatus.VISITOR,
                        edited = false
                    )
                }.toMutableList()

                // Without a loaded meeting, offering is empty and money is zero in the default
                // currency.
                val offering = _meeting.value?.offering ?: ""
                val money = _meeting.value?.money ?: Money(0.0, Money.defaultCurrency())

                // The lists are wrapped in MutableLiveData so later in-place edits can notify
                // observers.
                val detailUI = CellDetail(
                    model = detail,
                    participants = MutableLiveData(cellMembers),
                    visitors = MutableLiveData(cellVisitors),
                    offering = offering,
                    money = money
                )

                _cellDetailState.postValue(Response.success(detailUI))
            } else if (result is Result.Error) {
                // The error's message is the name of the result's error type.
                _cellDetailState.postValue(Response.error(Throwable(result.type.name)))
            }
        }
    }

    /**
     * A meeting passed in is stored at once and its cell detail is fetched. Otherwise the meeting
     * is fetched first, and fetchCellDetail runs after it has been stored.
     */
    private fun loadMeeting(meeting: ReportCellMeetingUI?) {
        if (meeting != null) {
            _meeting.value = meeting
            fetchCellDetail()
        } else {
            fetchMeetingDetail()
        }
    }

    /**
     * Turns the use case result into a ReportCellMeetingUI, sets it on _meeting, and then fetches
     * the cell detail. On error only cellDetailState reports the failure, and _meeting is left as
     * it was.
     */
    private fun fetchMeetingDetail() {
        _cellDetailState.postValue(Response.loading())
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = viewCellMeetingUseCase.execute(meetingId)) {
                is Result.Success -> {
                    val ui = result.data

                    val meetingDateReal = formatDate(ui.meetingDate.date)
                    val dayOfWeekReal = ui.meetingDate.weekday
                    val meetingDayReal = ui.meetingDate.toString()

                    // Joins the weekday and hour and drops every "-feira" substring; for an hour
                    // of 19 the text ends with ", 19h".
                    val hourReal = "$dayOfWeekReal, ${ui.meetingDate.hour}h".replace("-feira", "")

                    val realDate = Calendar.getInstance()
                    // Builds the Calendar from the meeting's timeMillis.
                    realDate.time = Date(ui.meetingDate.timeMillis)

                    // Formats the meeting date as yyyy-MM-dd.
                    val dayOfWeekUI = ui.meetingDate.format("yyyy-MM-dd")

                    // The cell id is the last path segment of the cell URI
                    val cellId =
                        ui.cellUri.substringBeforeLast("/").substringAfterLast("/").toIntOrNull()
                            ?: 0

                    // setValue on the Main dispatcher completes before this call returns, so
                    // _meeting already holds the new meeting when fetchCellDetail reads it.
                    // postValue applies its value later, and fetchCellDetail could then read the
                    // old meeting.
                    withContext(Dispatchers.Main) { _meeting.setValue(
                        ReportCellMeetingUI(
                            ui.id,
                            getString2(
                                R.string.report_cell_meeting_hint_meeting_day_hour,
                                meetingDayReal,
                                hourReal
                            ).toString(),
                            realDate,
                            meetingDateReal,
                            dayOfWeekReal,
                            dayOfWeekUI,
                            meetingDayReal,
                            ui.isEditable,
                            ui.isReported,
                            if (ui.isReported) {
                                // A reported meeting is shown in on_surface_variant; an unreported
                                // one in secondary.
                                R.color.on_surface_variant
                            } else {
                                R.color.secondary
                            },
                            ui.title,
                            hourReal,
                            ui.visitors.map {
                                ReportCellMeetingMemberUI(
                                    id = it.id,
                                    name = it.name,
                                    photoUri = it.photo ?: ""
                                )
                            },
                            ui.members.map {
                                ReportCellMeetingMemberUI(
                                    id = it.id,
                                    name = it.name,
                                    photoUri = it.photo ?: ""
                                )
                            },
                            ui.material?.let {
                                ReportCellMeetingMaterialUI(
                                    it.id,
                                    it.name,
                                    it.url,
                                    it.type
                                )
                            },
                            ui.leaderName,
                            ui.cellName,
                            ui.description ?: "",
                            ui.money,
                            cellId,
                            ui.cellUri,
                            ""
                        )
                    ) }
                    // Runs only after the meeting has been stored, because the cell detail depends
                    // on its cell id and member ids.
                    fetchCellDetail()
                }

                is Result.Error -> {
                    // Failure is reported through cellDetailState, the same stream the screen
                    // watches while loading.
                    _cellDetailState.postValue(
                        Response.error(
                            Throwable(
                                result.type.name
                            )
                        )
                    )
                }
            }
        }
    }
}
