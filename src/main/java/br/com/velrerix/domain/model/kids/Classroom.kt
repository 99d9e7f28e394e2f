package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A kids classroom session; dates are "yyyy-MM-ddTHH:mm:ss". */
@Parcelize
data class Classroom(
    val id: Int,
    val title: String,
    val frequency: String,
    val weekday: String,
    val kidsClass: ClassEntity?,
    val participantsLimit: Int,
    val resourceUri: String,
    val startDate: String,
    val endDate: String,
    val minAge: Int,
    val maxAge: Int,
    val status: String,
) : Parcelable

/** The class (age group) a classroom belongs to. */
@Parcelize
data class ClassEntity(
    val id: Int?,
    val description: String,
    val publishedFor: String,
    val resourceUri: String?,
) : Parcelable
