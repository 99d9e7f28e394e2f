package br.com.velrerix.presentation.cell.management.report.register.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether a person takes part in the cell or visits it; [realName] is how the server names it. */
@Parcelize
enum class ReportCellMeetingRegisterMemberStatus(val realName: String) : Parcelable {
    PARTICIPANT("participant"),
    VISITOR("visitor"),
}
