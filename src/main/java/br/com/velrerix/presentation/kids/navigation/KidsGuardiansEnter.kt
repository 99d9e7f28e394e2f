package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * The scope is unused, so this screen enters with the shared transition from any source.
 */
private object KidsGuardiansEnter : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition? = PageTransitions.enterTransition()
}
