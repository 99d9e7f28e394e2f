package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsNewEnter : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        composable: AnimatedContentScope<NavBackStackEntry>,
    ): EnterTransition? {
        // The scope is ignored, so entering this screen always uses the shared page transition.
        return PageTransitions.enterTransition()
    }
}
