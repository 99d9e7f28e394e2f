package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The church member record of a guardian who is a member. */
@Parcelize
data class Member(val resourceUri: String?, val basicUserPerson: MemberPerson?) : Parcelable

/** The member's person data that the guardian rows show. */
@Parcelize
data class MemberPerson(val fullName: String?, val photo: String?) : Parcelable
