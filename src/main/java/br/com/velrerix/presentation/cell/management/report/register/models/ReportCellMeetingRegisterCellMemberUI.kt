package br.com.velrerix.presentation.cell.management.report.register.models

import android.os.Parcelable
import br.com.velrerix.domain.model.cell.CellMember
import kotlinx.parcelize.Parcelize

/** A person on the register screen: [checked] when at the meeting, [edited] while changed and not yet saved. */
@Parcelize
data class ReportCellMeetingRegisterCellMemberUI(
    val cellMember: CellMember,
    var checked: Boolean,
    val status: ReportCellMeetingRegisterMemberStatus,
    var edited: Boolean,
) : Parcelable {
    fun resetChanges() {
        edited = false
    }
}
