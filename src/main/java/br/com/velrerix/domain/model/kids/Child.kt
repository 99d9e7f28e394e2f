package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A kid as listed under a guardian, a reservation or a check-out. */
@Parcelize
data class Child(
    val id: Int?,
    val fullName: String?,
    val age: Int?,
    val photo: String?,
    val nickname: String?,
    val resourceUri: String?,
) : Parcelable
