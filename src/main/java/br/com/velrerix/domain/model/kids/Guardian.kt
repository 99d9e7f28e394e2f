package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A guardian of a kid. [isThisMemberActualUser] is true for the signed-in user's own entry.
 */
@Parcelize
data class Guardian(
    val id: Int? = null,
    val fullName: String? = null,
    val kinship: Kinship? = null,
    val cpf: String? = null,
    val email: String? = null,
    val cellphone: String? = null,
    val isMain: Boolean? = null,
    val member: Member? = null,
    val resourceUri: String? = null,
    val isThisMemberActualUser: Boolean? = null,
    val childs: List<Child>? = null,
) : Parcelable
