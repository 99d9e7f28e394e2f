/*
 * Draws a two-segment step indicator. ProgressContainer lays out two equal-width
 * ProgressBarContainer segments. The first is always lit and shows the step caption, and the
 * second lights only once step passes 1. Each segment fades between the theme's primary and
 * surface colours, while ProgressBarItem is a bare Box styled entirely by the modifier it
 * receives.
 */
package br.com.velrerix.presentation.kids.screens.new_.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

@Composable
fun ProgressBarContainer(
    modifier: Modifier = Modifier,
    isOn: Boolean = false,
    step: Int? = null
) {
    // The colour change animates over 300 ms each time isOn flips; moving from step 1 to step 2
    // fades the second segment from surface to primary.
    val barColor = animateColorAsState(
        targetValue = if (isOn) {
            MaterialTheme.colors.primary
        } else {
            MaterialTheme.colors.surface
        },
        animationSpec = tween(durationMillis = 300)
    ).value

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ProgressContainer passes step only to the first segment, so the caption appears once and
        // the second column holds just its bar.
        if (step != null) {
            // For step 2 the caption is the first resource, then " 2 ", then the second resource.
            Text(
                text = stringResource(R.string.kids_new_step) + " $step " + stringResource(R.string.kids_new_step_max_number),
                modifier = Modifier.padding(
                    vertical = 8.dp
                ),
                color = MaterialTheme.colors.primary
            )
        }

        ProgressBarItem(
            modifier = Modifier
                .height(8.dp)
                .background(
                    color = barColor,
                    shape = MaterialTheme.shapes.small
                )
                .fillMaxWidth()
        )
    }
}

@Composable
fun ProgressBarItem(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
    )
}

@Composable
fun ProgressContainer(
    modifier: Modifier = Modifier,
    step: Int
) {
    // The fixed 64.dp height minus 8.dp padding on each side leaves 48.dp for the segments.
    Row(
        modifier = modifier
            .height(64.dp)
            .padding(8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        ProgressBarContainer(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 4.dp),
            isOn = true,
            step = step
        )

        // For step 1, or for zero or a negative step, this segment stays surface-coloured while
        // the first stays lit.
        ProgressBarContainer(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 4.dp),
            isOn = step > 1
        )
    }
}
