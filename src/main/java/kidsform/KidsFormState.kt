package kidsform

import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Kinship

/**
 * The first step of the kid form: the kid's data, each field's error (a message, or null) and
 * whether it is asked for (flag) and editable (enabled). The birthdate holds the typed digits.
 */
data class KidsFormState(
    val name: String = "",
    val nickname: String = "",
    val gender: Gender = Gender.NONE,
    val birthdate: String = "",
    val kinship: Kinship = Kinship.NONE,
    val photo: String = "",
    val nameError: Int? = null,
    val nicknameError: Int? = null,
    val genderError: Int? = null,
    val birthdateError: Int? = null,
    val kinshipError: Int? = null,
    val photoError: Int? = null,
    val nameFlag: Boolean = true,
    val nicknameFlag: Boolean = false,
    val birthdateFlag: Boolean = true,
    val kinshipFlag: Boolean = true,
    val photoFlag: Boolean = false,
    val nameEnabled: Boolean = true,
    val nicknameEnabled: Boolean = true,
    val genderEnabled: Boolean = true,
    val birthdateEnabled: Boolean = true,
    val kinshipEnabled: Boolean = true,
)
