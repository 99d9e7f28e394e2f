/*
 * Wraps the shared page enter animation in a function object shaped like a Compose navigation
 * enterTransition lambda, returning PageTransitions.enterTransition() each time it is invoked.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object CheckInQrCodeEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? = PageTransitions.enterTransition()
}
