/*
 * Configures a navigation argument as a String that may be null, so the value can be absent.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object KidsDetailArgs : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.nullable = true
    }
}
