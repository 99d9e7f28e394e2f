/*
 * Guardian registration form state: field values defaulting to empty or NONE, plus a nullable Int
 * per validated field that stays null until an error is set.
 */
package app.kids.form

import br.com.velrerix.domain.model.kids.Kinship

data class RegistrationFormGuardianState(
    val name: String = "",
    val kinship: Kinship = Kinship.NONE,
    val cpf: String = "",
    val email: String = "",
    val phone: String = "",
    val mainGuardian: Boolean = false,

    val nameError: Int? = null,
    val kinshipError: Int? = null,
    val cpfError: Int? = null,
    val emailError: Int? = null,
    val phoneError: Int? = null,
)
