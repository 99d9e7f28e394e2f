/*
 * Checks the name, then creates the person in the meeting's cell through the use case, inside
 * `viewModelScope`. `nameError` reports a blank name. `newMember` goes to `LOADING` and then to
 * `SUCCESS` or `ERROR`.
 */
package br.com.velrerix.presentation.cell.management.report.register.addmember

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.Response
import br.com.velrerix.common.model.Result
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.usecase.cell.AddNewMemberToCellUseCase
import br.com.velrerix.presentation.base.extensions.getString
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import cell.NewCellMember
import kotlinx.coroutines.launch

/** Adds someone the church does not have yet to the meeting's cell, as [status]; a name is needed. */
class ReportCellMeetingRegisterAddMemberViewModel(
    application: Application,
    val status: ReportCellMeetingRegisterMemberStatus,
    private val meeting: ReportCellMeetingUI,
    private val addNewMemberToCellUseCase: AddNewMemberToCellUseCase,
) : AndroidViewModel(application) {
    /**
     * Holds the blank-name message; null once a valid name is sent.
     */
    val nameError = MutableLiveData<String?>()

    private val _newMember = MutableLiveData<Response>()
    /** SUCCESS holds the added person as a [ReportCellMeetingRegisterCellMemberUI]. */
    val newMember: LiveData<Response> get() = _newMember

    fun addMember(name: String, cellphone: String, email: String) {
        // A blank name stops before any request, and `newMember` keeps its last value.
        if (name.isBlank()) {
            nameError.value = getString(R.string.report_cell_meeting_register_add_member_name_error)
            return
        }
        nameError.value = null
        _newMember.value = Response.loading()
        viewModelScope.launch {
            // The name is trimmed, so "  x  " is sent as "x". A blank phone or e-mail is sent as
            // null, and the status as its `realName`.
            val member = NewCellMember(name.trim(), cellphone.ifBlank { null }, email.ifBlank { null }, status.realName)
            // Success wraps the created member as checked and not edited, so it arrives as
            // present. An error carries the use case's message.
            _newMember.value = when (val result = addNewMemberToCellUseCase.execute(meeting.cellId, member)) {
                is Result.Success -> Response.success(ReportCellMeetingRegisterCellMemberUI(result.data, true, status, false))
                is Result.Error -> Response.error(Throwable(result.message))
            }
        }
    }
}
