package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * The scope is never read, so this screen exits the same way to any target.
 */
private object KidsGuardiansExit : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition? = PageTransitions.exitTransition()
}
