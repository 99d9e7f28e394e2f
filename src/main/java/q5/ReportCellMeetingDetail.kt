package q5

import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.domain.model.currency.Money
import cell.MeetingDate
import cell.MeetingMaterial

/** A meeting in a cell's report list. */
data class ReportCellMeetingDetail(
    val id: Long,
    val date: MeetingDate,
    val number: String,
    val isCanceled: Boolean,
    val isCompleted: Boolean,
    val note: Int,
    val presentMembers: List<CellMember>,
    val absentMembers: List<CellMember>,
    val material: MeetingMaterial?,
    val description: String,
    val title: String,
    val observation: String?,
    val offering: String,
    val money: Money,
)
