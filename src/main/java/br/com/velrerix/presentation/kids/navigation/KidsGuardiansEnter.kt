/*
 * Acts as an enterTransition callback for Compose navigation, implemented as an object whose
 * invoke returns the enter animation produced by PageTransitions.enterTransition() on each call.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object KidsGuardiansEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? = PageTransitions.enterTransition()
}
