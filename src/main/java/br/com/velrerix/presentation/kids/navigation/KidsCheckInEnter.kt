package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * No scope details are consulted, so this screen always enters with the shared page transition.
 */
private object KidsCheckInEnter : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition? = PageTransitions.enterTransition()
}
