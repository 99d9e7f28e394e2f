package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * Exit ignores the scope, so leaving goes the same way whichever destination comes next.
 */
private object KidsDetailExit : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
