package br.com.velrerix.presentation.cell.management.dashboard

/** A cell on the dashboard, with its texts already built. */
data class DashboardCellUI(
    val id: Long,
    val name: String,
    val image: String?,
    val nextMeetingId: Long?,
    val currentMeetingId: Long?,
    val pendingReportsTotal: Int,
    val pendingReportsMessage: String,
    val pendingReportsButton: String,
    val leaders: String,
    val auxiliaries: String,
    val isMaterialAvailable: Boolean,
    val currentMaterialButton: String,
    val currentMaterialReference: String?,
    val simpleMaterialNomenclatureText: String,
    val availableMaterialNomenclatureText: String,
)
