package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One visit of a kid to a classroom: its check-in and its check-out. */
@Parcelize
data class ClassroomHistory(
    val id: Int?,
    val resourceUri: String?,
    val checkIn: KidCheckInDatetime?,
    val checkOut: KidCheckInDatetime?,
) : Parcelable

/** When a check-in or check-out was validated, and its status ("finished" once done). */
@Parcelize
data class KidCheckInDatetime(
    val id: Int?,
    val resourceUri: String?,
    val classroom: Classroom?,
    val validatedDatetime: String?,
    val status: String?,
) : Parcelable

/** A kid's pending or active check-in. */
@Parcelize
data class KidCheckIn(
    val id: Int?,
    val classroom: Classroom?,
    val resourceUri: String?,
    val status: String?,
    val reservationId: Int?,
) : Parcelable
