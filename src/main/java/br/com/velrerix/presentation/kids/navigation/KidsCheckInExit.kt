package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * The scope is ignored, so leaving this screen gives the same shared exit on every route.
 */
private object KidsCheckInExit : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
