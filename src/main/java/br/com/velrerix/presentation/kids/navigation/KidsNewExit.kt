/*
 * Supplies the exit animation for the new-kid destination by delegating to the shared page
 * transition.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsNewExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    /**
     * The return type narrows to non-null ExitTransition, which still satisfies the nullable
     * function type declared above.
     */
    override fun invoke(
        composable: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        return PageTransitions.exitTransition()
    }
}
