package br.com.velrerix.domain.model.member_profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One message about the member's profile review; [from] is "user" for the member's own. */
@Parcelize
data class Observation(val message: String, val datetime: String?, val from: String) : Parcelable
