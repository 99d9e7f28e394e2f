/*
 * Searches people for the meeting's cell, one page at a time. `searchMembers` starts a fresh
 * query: it cancels the running load, empties `found` and loads offset 0. `loadNextPage` asks for
 * `pageInfo.nextPage()` unless a load is still active. Each successful page is appended to
 * `found`, and `members` is republished with everything found so far. `selectMember` stores the
 * person through `MemberSelectionStore` and reports progress through `navigation`, leaving the
 * person in `selectedMember` for the screen to read after `REQUEST_PROCESSED`.
 */
package br.com.velrerix.presentation.cell.management.report.register.searchmember

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.Response
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import cellusecase.GetCellMembersUseCase
import cellusecase.MemberSelectionStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paging.PageInfo
import paging.PagedList
import paging.nextPage

/**
 * Searches the church's people by name for the meeting's cell, a page at a time; picking one puts
 * them in the cell with [memberStatus] and hands them back to the register screen.
 */
class ReportCellMeetingRegisterSearchMemberViewModel(
    val memberStatus: ReportCellMeetingRegisterMemberStatus?,
    val cellMeeting: ReportCellMeetingUI?,
    private val memberSelectionStore: MemberSelectionStore,
    private val getCellMembersUseCase: GetCellMembersUseCase,
) : ViewModel() {
    private val _navigation = MutableLiveData<ReportCellMeetingRegisterSearchMemberNavigationOption>()
    val navigation: LiveData<ReportCellMeetingRegisterSearchMemberNavigationOption> get() = _navigation

    private val _members = MutableLiveData(Response.empty())
    /** SUCCESS holds the people found so far (all pages) as a [PagedList] of [CellMember]. */
    val members: LiveData<Response> get() = _members

    /**
     * Message of the last failed selection.
     */
    val requestError = MutableLiveData<String?>()

    /**
     * Set only by a successful `selectMember`, before `REQUEST_PROCESSED` is posted.
     */
    var selectedMember: ReportCellMeetingRegisterCellMemberUI? = null
        private set

    val selectedMemberStatus: String? get() = memberStatus?.realName

    var searchQuery: String = ""
        private set

    /**
     * Replaced by every successful page and reset by a blank query.
     */
    var pageInfo = PageInfo(20, null, 0, 0)
        private set

    private val found = mutableListOf<CellMember>()
    /**
     * The current page load: cancelled by a new query, and checked so `loadNextPage` does not
     * overlap it.
     */
    private var search: Job? = null

    fun searchMembers(query: String) {
        searchQuery = query
        // Cancelling before clearing keeps a page of the old query from landing in the emptied
        // list.
        search?.cancel()
        found.clear()
        // A blank query sends no request and shows the empty state.
        if (query.isBlank()) {
            pageInfo = PageInfo(20, null, 0, 0)
            _members.value = Response.empty()
            return
        }
        _members.value = Response.loading()
        // Without a `cellId`, `load` returns at once and `members` stays `LOADING`.
        load(0)
    }

    fun loadNextPage() {
        // Skips the call while any load runs, including the first page of a new query.
        if (search?.isActive == true) return
        load(pageInfo.nextPage())
    }

    private fun load(offset: Long) {
        val cellId = cellMeeting?.cellId ?: return
        search = viewModelScope.launch {
            when (val result = getCellMembersUseCase.execute(cellId, searchQuery, offset)) {
                is Result.Success -> {
                    pageInfo = result.data.pageInfo
                    found.addAll(result.data.items)
                    // Publishes a copy, so later `addAll` calls leave the list already sent
                    // untouched. For example, pages of 20 and 5 give a success holding 25 people.
                    _members.value = if (found.isEmpty()) Response.empty() else Response.success(PagedList(pageInfo, found.toList()))
                }
                is Result.Error -> _members.value = Response.error(Throwable(result.message))
            }
        }
    }

    /** Puts [person] in the cell; the screen closes with them once the server has them. */
    fun selectMember(person: CellMember) {
        // Without a cell or a status nothing is sent and `navigation` does not change.
        val cellId = cellMeeting?.cellId ?: return
        val status = memberStatus ?: return
        _navigation.value = ReportCellMeetingRegisterSearchMemberNavigationOption.REQUEST_PROCESSING
        viewModelScope.launch {
            when (val result = memberSelectionStore.execute(cellId, person, status.realName)) {
                is Result.Success -> {
                    // Marked checked so the person returns as present.
                    selectedMember = ReportCellMeetingRegisterCellMemberUI(result.data, true, status, false)
                    _navigation.value = ReportCellMeetingRegisterSearchMemberNavigationOption.REQUEST_PROCESSED
                }
                is Result.Error -> {
                    requestError.value = result.message
                    // `requestError` is set first, so an observer of `navigation` already finds
                    // the message.
                    _navigation.value = ReportCellMeetingRegisterSearchMemberNavigationOption.REQUEST_ERROR
                }
            }
        }
    }

    /** Someone the church does not have yet: the add-member screen. */
    fun addNewMember() {
        _navigation.value = ReportCellMeetingRegisterSearchMemberNavigationOption.ADD_MEMBER
    }
}
