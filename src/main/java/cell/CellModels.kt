package cell

import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.domain.model.currency.Money
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A cell material: what to study between [startDate] and [endDate], with its PDF [attachment]. */
data class MaterialCellData(
    val id: String,
    val name: String,
    val description: String?,
    val startDate: Date?,
    val endDate: Date?,
    val leader: MaterialCellLeader?,
    val location: String?,
    val isActive: Boolean,
    val attachment: String?,
    val resourceUri: String,
)

data class MaterialCellLeader(val name: String, val phone: String?, val photo: String?)

/** When a meeting takes place, read in the ways the screens show it. */
class MeetingDate(private val calendar: Calendar) {
    val date: Date get() = calendar.time
    val millis: Long get() = calendar.timeInMillis
    val timeMillis: Long get() = millis
    val dayOfWeek: Int get() = calendar.get(Calendar.DAY_OF_WEEK)
    val hour: Int get() = calendar.get(Calendar.HOUR_OF_DAY)
    val weekdayName: String get() = format("EEEE").replaceFirstChar { it.uppercase() }
    val weekday: String get() = weekdayName

    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale("pt", "BR")).format(calendar.time)

    override fun toString() = format("dd/MM/yyyy")
}

data class MeetingMaterial(val id: Long, val name: String, val url: String?, val type: String?, val description: String?)

/** A meeting to report, with who took part and the offering. */
data class CellMeeting(
    val id: Long,
    val meetingDate: MeetingDate,
    val cellUri: String,
    val isEditable: Boolean,
    val isReported: Boolean,
    val title: String,
    val members: List<CellMember>,
    val visitors: List<CellMember>,
    val material: MeetingMaterial?,
    val leaderName: String?,
    val cellName: String?,
    val description: String?,
    val money: Money,
)

/** A cell with its members and visitors. */
data class Cell(val id: Long, val name: String, val members: List<CellMember>, val visitors: List<CellMember>)

/** What a leader reports of a meeting. */
data class MeetingReport(val present: List<CellMember>, val converted: List<CellMember>, val offering: String, val money: Money)

/** A person added to a cell: a new one, or [personId] of one the church already has. */
data class NewCellMember(val name: String, val cellphone: String?, val email: String?, val status: String, val personId: Long? = null)
