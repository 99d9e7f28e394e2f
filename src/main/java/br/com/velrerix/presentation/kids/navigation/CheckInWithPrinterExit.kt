/*
 * Gives a navigation destination the common exit animation by implementing the transition function
 * type directly and delegating every call to PageTransitions.exitTransition() for its result.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object CheckInWithPrinterExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
