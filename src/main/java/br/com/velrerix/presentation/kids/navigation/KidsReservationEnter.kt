package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

internal object KidsReservationEnter :
    (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        composable: AnimatedContentScope<NavBackStackEntry>,
    ): EnterTransition {
        // The result is always non-null, though the implemented function type allows null.
        return PageTransitions.enterTransition()
    }
}
