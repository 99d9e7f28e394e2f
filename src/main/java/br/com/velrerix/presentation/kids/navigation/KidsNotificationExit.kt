package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsNotificationExit : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        composable: AnimatedContentScope<NavBackStackEntry>,
    ): ExitTransition? {
        // The scope is unused, so every exit from this screen gets the shared exit animation.
        return PageTransitions.exitTransition()
    }
}
