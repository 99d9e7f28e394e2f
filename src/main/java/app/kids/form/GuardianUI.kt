/*
 * Immutable UI holder for an optional kid, null by default.
 */
package app.kids.form

import br.com.velrerix.domain.model.kids.Kid

data class GuardianUi(
    val kid: Kid? = null
)
