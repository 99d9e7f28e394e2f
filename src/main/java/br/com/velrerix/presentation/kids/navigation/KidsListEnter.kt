/*
 * Exposes the shared enter animation as a function object matching the signature Compose
 * navigation uses for a destination's enterTransition, returning PageTransitions.enterTransition()
 * when invoked.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

private object KidsListEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? = PageTransitions.enterTransition()
}
