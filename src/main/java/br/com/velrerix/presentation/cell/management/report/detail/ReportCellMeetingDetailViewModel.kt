package br.com.velrerix.presentation.cell.management.report.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI

/** The report of one meeting, as the list handed it on. */
class ReportCellMeetingDetailViewModel(reportCellMeetingUI: ReportCellMeetingUI) : ViewModel() {
    val meeting: LiveData<ReportCellMeetingUI> = MutableLiveData(reportCellMeetingUI)
}
