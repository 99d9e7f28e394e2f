package br.com.velrerix.domain.model.kids

import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R

/**
 * A kid's gender: [value] is the server's raw value, [stringResource] the label, which equals an
 * entry of R.array.gender_options (the form maps the chosen label back by it).
 */
enum class Gender(val value: String?, @StringRes val stringResource: Int) {
    NONE(null, R.string.empty),
    MALE("M", R.string.gender_male),
    FEMALE("F", R.string.gender_female);

    companion object {
        fun fromValue(value: String?): Gender = entries.firstOrNull { it.value != null && it.value == value } ?: NONE
    }
}
