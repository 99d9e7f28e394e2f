package br.com.velrerix.presentation.cell.management.report.list

import android.os.Parcelable
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.currency.Money
import java.util.Calendar
import kotlinx.parcelize.Parcelize

/**
 * A cell meeting as the report screens hand it on. The register screen builds it by position from a
 * meeting fetched by id; the list builds it by name from a page of meetings, and fills the list-only
 * fields at the end.
 */
@Parcelize
data class ReportCellMeetingUI(
    val id: Long,
    val description: String = "",
    val dateCalendar: Calendar = Calendar.getInstance(),
    val weekdayName: String = "",
    val monthFull: String = "",
    val dateISO8601: String = "",
    val date: String = "",
    val editable: Boolean = true,
    val reported: Boolean = false,
    val status: Int = R.color.secondary,
    val title: String = "",
    val hour: String = "",
    val visitors: List<ReportCellMeetingMemberUI> = emptyList(),
    val members: List<ReportCellMeetingMemberUI> = emptyList(),
    val material: ReportCellMeetingMaterialUI? = null,
    val leaderName: String? = null,
    val cellName: String? = null,
    val message: String = "",
    val money: Money = Money(0.0, Money.defaultCurrency()),
    val cellId: Int = 0,
    val cellUri: String = "",
    val offering: String = "",
    val isCancelled: Boolean = false,
    val attendees: Int = 0,
    val absentMembers: List<ReportCellMeetingMemberUI> = emptyList(),
    val reportObservation: String = "",
    val text: Int = 0,
    val textCompositionIntro: String = "",
) : Parcelable {
    /** The meeting's day, as the cancel screen's title names it. */
    val name: String get() = date
}

/** Someone who was at (or missed) a meeting. */
@Parcelize
data class ReportCellMeetingMemberUI(val id: Long, val name: String, val photoUri: String) : Parcelable

/** The material a meeting studied. */
@Parcelize
data class ReportCellMeetingMaterialUI(
    val id: Long = 0,
    val name: String,
    val url: String?,
    val type: String?,
    val description: String? = null,
) : Parcelable

/** The report list's tabs, in the order their ids (ordinals) are passed around. */
enum class ReportCellMeetingCategoryUI(val stringRes: Int) {
    ALL(R.string.report_cell_meeting_category_all),
    PENDING(R.string.report_cell_meeting_category_pending),
    FILLED(R.string.report_cell_meeting_category_filled),
}
