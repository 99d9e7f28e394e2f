/*
 * Drives the cancel screen through one navigation stream: BACK on request, and for a cancel,
 * PROCESSING followed by PROCESSED or ERROR.
 */
package br.com.velrerix.presentation.cell.management.report.cancel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import cellmanagement.CellManagementRepositoryWrapper
import kotlinx.coroutines.launch

/**
 * Cancels [reportCellMeetingUI] with the reason chosen in [model]: nothing is sent until the model
 * validates, and the screen closes only once the server has cancelled the meeting, handing it back
 * marked cancelled.
 */
class ReportCellMeetingCancelViewModel(
    context: Context,
    reportCellMeetingUI: ReportCellMeetingUI?,
    private val cellManagementRepositoryWrapper: CellManagementRepositoryWrapper,
) : ViewModel() {
    val model = ReportCellMeetingCancelModel(context)

    val meetingReport = MutableLiveData(reportCellMeetingUI)

    private val _navigation = MutableLiveData<ReportCellMeetingCancelNavigationOption?>()
    val navigation: LiveData<ReportCellMeetingCancelNavigationOption?> get() = _navigation

    fun back() {
        _navigation.value = ReportCellMeetingCancelNavigationOption.BACK
    }

    fun cancelMeeting() {
        // With no meeting, the method returns without sending anything or emitting.
        val meeting = meetingReport.value ?: return
        if (!model.validate()) return
        val reason = model.getSelectedReasonKey()
        // Free text is sent only with the OTHER reason; every other reason sends null text.
        val text = model.reasonTextField.get().takeIf { reason == ReportCellMeetingCancelModel.CancelReason.OTHER.reasonName }
        // This is emitted before the coroutine starts, so the screen can show progress at once.
        _navigation.value = ReportCellMeetingCancelNavigationOption.CANCEL_REQUEST_PROCESSING
        viewModelScope.launch {
            // Any result other than Success becomes ERROR and leaves meetingReport unchanged.
            _navigation.value = when (cellManagementRepositoryWrapper.cancelMeeting(meeting.id, reason, text)) {
                is Result.Success -> {
                    // The cancelled copy is stored before PROCESSED is emitted, so an observer of
                    // PROCESSED reads the cancelled meeting.
                    meetingReport.value = meeting.copy(isCancelled = true)
                    ReportCellMeetingCancelNavigationOption.CANCEL_REQUEST_PROCESSED
                }
                else -> ReportCellMeetingCancelNavigationOption.CANCEL_REQUEST_ERROR
            }
        }
    }
}
