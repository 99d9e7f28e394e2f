/*
 * Supplies the exit animation for the new-reservation destination by delegating to the shared page
 * transition.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsNewReservationExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    /**
     * The scope is ignored, and the non-null return type still satisfies the nullable function
     * type.
     */
    override fun invoke(
        composable: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        return PageTransitions.exitTransition()
    }
}
