/*
 * Holds user account data; only id and resourceUri are non-null, and tertiaryGroup uses the domain
 * church TertiaryGroup type.
 */
package app.model.user

import br.com.velrerix.domain.model.church.TertiaryGroup as TertiaryGroup2

data class User(
    val id: Long,
    val email: String?,
    val fullName: String?,
    val cpf: String?,
    val photo: String?,
    val phone: String?,
    val mobilePhone: String?,
    val birthday: String?,
    val userType: String?,
    val resourceUri: String,
    val tertiaryGroup: TertiaryGroup2?,
)
