package br.com.velrerix.presentation.cell.management.report.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A cell meeting as the report screens hand it on: its record id and the name shown in their titles.
 * Only what the built screens read (the cancel screen); the report list and register screens add theirs.
 */
@Parcelize
data class ReportCellMeetingUI(
    val id: Long,
    val name: String,
) : Parcelable
