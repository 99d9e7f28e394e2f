/*
 * Shows or hides its content with a vertical expand on entry and a vertical shrink on exit,
 * wrapping AnimatedVisibility with those fixed transitions.
 */
package br.com.velrerix.presentation.base.compose.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable

@Composable
fun SlideVertically(
    visible: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        // Content runs with AnimatedVisibilityScope as receiver, so it can add its own enter or
        // exit animations to children.
        content()
    }
}
