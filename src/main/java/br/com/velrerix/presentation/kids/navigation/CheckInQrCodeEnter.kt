package br.com.velrerix.presentation.kids.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import br.com.velrerix.presentation.base.compose.PageTransitions

/**
 * The scope is ignored, so every entry into this screen uses the shared enter transition.
 */
private object CheckInQrCodeEnter : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition? = PageTransitions.enterTransition()
}
