/*
 * Declares a navigation argument as a Boolean, without the nullable flag that the String argument
 * builders set.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object KidsListArgs : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
    }
}
