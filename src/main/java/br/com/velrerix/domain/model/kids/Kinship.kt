package br.com.velrerix.domain.model.kids

import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R

/**
 * A guardian's relation to the kid: [value] is the server's raw value, [stringResource] the label,
 * which equals an entry of R.array.guardian_form_relation_options.
 */
enum class Kinship(val value: String?, @StringRes val stringResource: Int) {
    NONE(null, R.string.empty),
    FATHER("father", R.string.kinship_father),
    MOTHER("mother", R.string.kinship_mother),
    GRANDPARENT("grandparent", R.string.kinship_grandparent),
    UNCLE("uncle", R.string.kinship_uncle),
    SIBLING("sibling", R.string.kinship_sibling),
    OTHER("other", R.string.kinship_other);

    companion object {
        fun fromValue(value: String?): Kinship = entries.firstOrNull { it.value != null && it.value == value } ?: NONE
    }
}
