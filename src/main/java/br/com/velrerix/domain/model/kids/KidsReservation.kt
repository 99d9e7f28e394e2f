package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A kid's reservation in a classroom. */
@Parcelize
data class KidsReservation(
    val id: Int?,
    val resourceUri: String?,
    val classroom: Classroom?,
    val child: Child?,
) : Parcelable

/** A kid in a classroom today, ready to be checked out. */
@Parcelize
data class KidCheckout(
    val id: Int?,
    val resourceUri: String?,
    val child: Child?,
    val classroom: Classroom?,
) : Parcelable

/** A reservation to create: the classroom and the kid, by resource URI. */
data class Reservation(val classroomUri: String, val kidUri: String)
