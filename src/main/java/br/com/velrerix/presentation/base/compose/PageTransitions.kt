package br.com.velrerix.presentation.base.compose

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/**
 * Screen changes: the new page slides in from the right, the old one slides out to the left.
 */
object PageTransitions {
    fun enterTransition(): EnterTransition = slideInHorizontally { it } + fadeIn()

    fun exitTransition(): ExitTransition = slideOutHorizontally { -it } + fadeOut()
}
