/*
 * Hands a navigation destination the shared exit animation through a function object, so the
 * transition comes from PageTransitions.exitTransition() rather than being built in place.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object KidsGuardianFormExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
