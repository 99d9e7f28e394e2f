/*
 * Renders one journey stage as a run of composables: an optional bold title, a status icon chosen
 * by the stage status, an optional guardian label, and an animated block of the stage's steps.
 * These elements go straight into the caller's layout, so the parent decides how they are
 * arranged. A remembered expanded flag is the only shared state. The ENABLED arrow button flips
 * it, and both the arrow's rotation and the steps block read it. No other branch ever sets it, so
 * steps can appear only under an ENABLED stage.
 */
package br.com.velrerix.presentation.journey.screens.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.journey.JourneyStageStatus

import icons.CheckMark
import images.AppImages
import journey.JourneyStage

@Composable
fun JourneyDetailStageItem(journeyStage: JourneyStage, modifier: Modifier = Modifier) {
    // Read here because the initialHeight lambda of the expand animation is not composable and
    // cannot read LocalDensity itself.
    val density = LocalDensity.current
    // Starts collapsed and keeps its value across recompositions; it resets if this item leaves
    // composition.
    val expanded = remember { mutableStateOf(false) }

    // item, which consists of a section and its steps.
    val stage = journeyStage.guardian
    // When visible is null, nothing at all is rendered for the stage.
    journeyStage.visible?.also {
        // section title
        journeyStage.title?.also { title ->
            Text(
                text = title,
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colors.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // item status icon
        when (journeyStage.status) {
            JourneyStageStatus.ENABLED -> {
                // The caller's modifier goes on each status button rather than on a container. A
                // 180 degree rotation points the arrow up while the stage is expanded.
                IconButton(
                    onClick = {
                        expanded.value = !expanded.value
                    },
                    modifier = modifier
                        .rotate(if (expanded.value) 180f else 0f)
                        .size(25.dp),
                    content = {
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowDown,
                            contentDescription = null
                        )
                    }
                )
            }

            JourneyStageStatus.COMPLETED -> {
                // Disabled, so the filled circle with its check mark is for display only; the
                // caller's modifier is also reused on the inner icon here.
                IconButton(
                    onClick = {},
                    modifier = modifier
                        .background(
                            color = MaterialTheme.colors.primary,
                            shape = CircleShape
                        )
                        .size(25.dp),
                    enabled = false,
                    content = {
                        Icon(
                            imageVector = AppImages.icons.CheckMark,
                            contentDescription = null,
                            modifier = modifier.size(15.dp),
                            tint = MaterialTheme.colors.background
                        )
                    }
                )
            }

            else -> {
                // Any status other than ENABLED or COMPLETED ends up here as a disabled lock.
                IconButton(
                    onClick = {},
                    modifier = modifier.size(25.dp),
                    enabled = false,
                    content = {
                        Icon(
                            imageVector = Icons.Filled.Lock,
                            contentDescription = null
                        )
                    }
                )
            }
        }

        // Shown only when both the guardian and its name are non-null; the name fills the format
        // argument of the string resource.
        stage?.name?.also { guardianName ->
            Text(
                text = stringResource(id = R.string.journey_guardian_label, guardianName),
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colors.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // initialHeight returns minus 40 dp in pixels, for example -80 at a density of 2, as the
        // starting height of the vertical expand; the exit uses the default shrink.
        AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically(initialHeight = { -density.run { 40.dp.roundToPx() } }),
            exit = shrinkVertically()
        ) {
            // show steps
            JourneyDetailStepItem(journeyStage = journeyStage)
        }
    }
}
