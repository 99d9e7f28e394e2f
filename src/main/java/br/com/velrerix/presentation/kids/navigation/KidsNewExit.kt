package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsNewExit : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        composable: AnimatedContentScope<NavBackStackEntry>,
    ): ExitTransition {
        // The return type is non-null here, which the nullable function type still accepts.
        return PageTransitions.exitTransition()
    }
}
