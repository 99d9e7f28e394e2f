package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * The scope is not consulted, so this screen always exits with the shared page transition.
 */
private object KidsCheckoutExit : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
