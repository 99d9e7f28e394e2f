package br.com.velrerix.data.network.model.cell

/** A person of a cell (member, visitor or leader) as the server sends it. */
data class CellPersonResponse(
    val id: Long,
    val membershipId: Long?,
    val name: String,
    val cellphone: String?,
    val email: String?,
    val photo: String?,
    val hasWhatsapp: Boolean?,
    val resourceUri: String?,
    val membershipUri: String?,
    val acceptedJesus: Boolean?,
)

/** One of the signed-in leader's cells with its report and material state. */
data class CellReportResponse(
    val id: Long,
    val name: String,
    val image: String?,
    val nextMeetingId: Long?,
    val currentMeetingId: Long?,
    val pendingReportsTotal: Int,
    val leaders: List<CellPersonResponse>?,
    val auxiliaries: List<CellPersonResponse>?,
    val currentMaterialReference: String?,
)

/** A cell with its members and visitors. */
data class CellResponse(val id: Long, val name: String, val members: List<CellPersonResponse>?, val visitors: List<CellPersonResponse>?)

/** A cell material: dates as yyyy-MM-dd, [attachment] the PDF's address. */
data class MaterialCellResponse(
    val id: Long,
    val name: String,
    val description: String?,
    val startDate: String?,
    val endDate: String?,
    val leader: CellPersonResponse?,
    val location: String?,
    val isActive: Boolean?,
    val attachment: String?,
    val resourceUri: String?,
)

data class CellMeetingMaterialResponse(val id: Long, val name: String, val url: String?, val type: String?, val description: String?)

/** A cell meeting; [date] as yyyy-MM-dd'T'HH:mm:ss. */
data class CellMeetingResponse(
    val id: Long,
    val date: String,
    val number: String?,
    val isCanceled: Boolean?,
    val isReported: Boolean?,
    val isEditable: Boolean?,
    val note: String?,
    val title: String?,
    val description: String?,
    val observation: String?,
    val offering: String?,
    val money: Double?,
    val cellUri: String,
    val cellName: String?,
    val leaderName: String?,
    val members: List<CellPersonResponse>?,
    val visitors: List<CellPersonResponse>?,
    val absentMembers: List<CellPersonResponse>?,
    val material: CellMeetingMaterialResponse?,
)

/** The report of a meeting: who was there, who accepted Jesus, and the offering. */
data class CellMeetingReportRequest(val present: List<Long>, val converted: List<Long>, val offering: String, val money: Double)

/** Why a meeting did not happen: "holiday", "personal_reason" or "other" with a text. */
data class CellMeetingCancelRequest(val reason: String, val text: String?)

/** A new person for a cell, as a "participant" or a "visitor". */
data class CellMemberRequest(val name: String, val cellphone: String?, val email: String?, val status: String, val personId: Long?)
