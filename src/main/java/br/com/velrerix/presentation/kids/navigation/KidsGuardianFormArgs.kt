/*
 * Sets up a navigation argument builder with a String type and nullable enabled, so null is
 * accepted.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object KidsGuardianFormArgs : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.nullable = true
    }
}
