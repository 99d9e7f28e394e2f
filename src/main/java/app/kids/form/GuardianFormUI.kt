/*
 * Immutable UI model for the guardian form: an optional kid and guardian, both null by default,
 * and a country defaulting to Countries.defaultCountry().
 */
package app.kids.form

import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.widgets.country_code_picker.Countries
import br.com.velrerix.presentation.base.compose.widgets.country_code_picker.Country

data class GuardianFormUi(
    val kid: Kid? = null,
    val guardian: Guardian? = null,
    val country: Country = Countries.defaultCountry()
)
