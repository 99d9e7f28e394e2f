/*
 * Acts as an exitTransition callback for Compose navigation, implemented as an object whose invoke
 * returns the exit animation produced by PageTransitions.exitTransition() on each call.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object KidsGuardiansExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
