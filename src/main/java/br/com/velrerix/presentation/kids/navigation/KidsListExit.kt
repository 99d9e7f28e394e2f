/*
 * Exposes the shared exit animation as a function object matching the signature Compose navigation
 * uses for a destination's exitTransition, returning PageTransitions.exitTransition() when
 * invoked.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object KidsListExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
