/*
 * Supplies the enter animation for the new-kid destination by delegating to the shared page
 * transition.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsNewEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    /**
     * The scope is ignored, so the animation is the same whatever screen it comes from.
     */
    override fun invoke(
        composable: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition? {
        return PageTransitions.enterTransition()
    }
}
