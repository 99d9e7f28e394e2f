package model

import br.com.velrerix.domain.model.cell.CellMember

/** One of the leader's cells on the dashboard. */
data class CellDetailModel(
    val id: Long,
    val name: String,
    val image: String?,
    val nextMeetingId: Long?,
    val currentMeetingId: Long?,
    val pendingReportsTotal: Int,
    val leaders: List<CellMember>,
    val auxiliaries: List<CellMember>,
    val currentMaterialReference: String?,
)
