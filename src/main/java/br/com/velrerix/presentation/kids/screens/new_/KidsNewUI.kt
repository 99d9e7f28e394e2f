/*
 * Screen state for the new-kid flow: step starts at 1 and kid stays null until set.
 */
package br.com.velrerix.presentation.kids.screens.new_

import br.com.velrerix.domain.model.kids.Kid

data class KidsNewUI(
    val step: Int = 1,
    val kid: Kid? = null,
    val checkInCheckoutAuthorizedChildren: Boolean = false
)
