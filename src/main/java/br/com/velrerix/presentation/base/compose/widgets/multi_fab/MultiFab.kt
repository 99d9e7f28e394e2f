/*
 * Draws a speed-dial button whose open or closed state is owned by the caller. MultiFloatingButton
 * maps that state to target values for rotation, opacity, label shadow and vertical offset, and
 * hands the last three to each MiniFab, which animates them over 300 ms. Tapping the main button
 * only reports the opposite state through the callback, so nothing moves until the caller passes
 * the new state back. Items are stacked above the main button and aligned to its right edge.
 */
package br.com.velrerix.presentation.base.compose.widgets.multi_fab

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Multi floating button
 *
 * @param multiFloatingState The state of the multi floating button.
 * @param onMultiFabStateChange The callback to be invoked when the state of the multi floating button changes.
 * @param items The list of MultiFabItem objects describing the items in the button.
 */
@Composable
fun MultiFloatingButton(
    multiFloatingState: MultiFloatingState,
    onMultiFabStateChange: (MultiFloatingState) -> Unit,
    items: List<MultiFabItem>,
) {
    val transition = updateTransition(
        targetState = multiFloatingState,
        label = "transition",
    )

    // The transition's targetState is the state just passed in, so these targets switch in the
    // same recomposition that receives a new state. A plus rotated 135 degrees reads as a cross
    // while expanded.
    val rotate = when (transition.targetState) {
        MultiFloatingState.Expanded -> 135f
        MultiFloatingState.Collapsed -> 0f
    }

    val alpha = when (transition.targetState) {
        MultiFloatingState.Expanded -> 1f
        MultiFloatingState.Collapsed -> 0f
    }

    val shadowElevation = when (transition.targetState) {
        MultiFloatingState.Expanded -> 3.dp
        MultiFloatingState.Collapsed -> 0.dp
    }

    // Collapsed items sit 20dp below their slot and slide up to 0dp while fading in.
    val offsetYRotate = when (transition.targetState) {
        MultiFloatingState.Expanded -> 0.dp
        MultiFloatingState.Collapsed -> 20.dp
    }

    Column(
        horizontalAlignment = Alignment.End,
    ) {
        // Items are drawn in list order from top to bottom, so the last item ends up nearest the
        // main button.
        items.forEach {
            MiniFab(it, alpha, shadowElevation, offsetYRotate)
            // The spacer follows every item, including the last, which leaves a 16dp gap above the
            // main button.
            Spacer(modifier = Modifier.size(16.dp))
        }

        val colorFab = MaterialTheme.colors.primary

        // The onClick sends the opposite of the current state. For example, Collapsed sends
        // Expanded, and the caller must store it for the menu to open.
        FloatingActionButton(
            modifier = Modifier.size(62.dp),
            backgroundColor = colorFab,
            onClick = {
                when (transition.targetState) {
                    MultiFloatingState.Expanded -> {
                        onMultiFabStateChange(MultiFloatingState.Collapsed)
                    }

                    MultiFloatingState.Collapsed -> {
                        onMultiFabStateChange(MultiFloatingState.Expanded)
                    }
                }
            },
        ) {
            // The rotation is animated here with its own 300 ms tween, separate from the values
            // animated inside MiniFab.
            Icon(
                modifier = Modifier.rotate(
                    animateFloatAsState(
                        targetValue = rotate,
                        animationSpec = tween(durationMillis = 300),
                    ).value,
                ),
                imageVector = Icons.Default.Add,
                contentDescription = null,
            )
        }
    }
}

/**
 * Renders one label and small button pair that fades, slides and gains a label shadow as the menu
 * opens, and does the reverse as it closes.
 */
@Composable
fun MiniFab(
    item: MultiFabItem,
    alpha: Float,
    shadowElevation: Dp,
    offsetYRotate: Dp,
) {
    val offsetYAnimation by animateDpAsState(
        targetValue = offsetYRotate,
        animationSpec = tween(durationMillis = 300),
    )

    val alphaAnimation by animateFloatAsState(
        targetValue = alpha,
        animationSpec = tween(durationMillis = 300),
    )

    val shadowElevationAnimation by animateDpAsState(
        targetValue = shadowElevation,
        animationSpec = tween(durationMillis = 300),
    )

    Row(
        modifier = Modifier
            .padding(end = 6.dp)
            .offset(y = offsetYAnimation)
            .alpha(alphaAnimation),
    ) {
        Text(
            modifier = Modifier
                .shadow(
                    elevation = shadowElevationAnimation,
                    shape = MaterialTheme.shapes.small,
                )
                .background(MaterialTheme.colors.surface)
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .align(Alignment.CenterVertically),
            text = item.label,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.size(16.dp))

        // Clicks are gated on the target alpha, not the animated one. Hidden items stay in the
        // layout but ignore taps, and they ignore them as soon as collapsing starts. While
        // expanding, they accept taps during the fade-in.
        FloatingActionButton(
            modifier = Modifier.size(52.dp),
            onClick = { if (alpha > 0f) item.action() },
            elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp),
            backgroundColor = MaterialTheme.colors.primary,
        ) {
            // The item's id is passed to painterResource, so it must be a drawable resource id.
            Icon(
                painter = painterResource(item.id),
                modifier = Modifier.size(18.dp),
                contentDescription = null,
                tint = MaterialTheme.colors.onPrimary,
            )
        }
    }
}
