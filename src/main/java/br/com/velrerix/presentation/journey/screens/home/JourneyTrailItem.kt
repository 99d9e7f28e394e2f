/*
 * Renders one journey trail as a card. A Surface with the theme's small shape holds a full-width
 * Column, which holds one padded Row. The row shows an optional narrow rounded status bar, then
 * the trail name in bold 16sp text. Each part is drawn only when its nullable field on
 * JourneyTrail is non-null.
 */
package br.com.velrerix.presentation.journey.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.journey.JourneyTrail

/**
 * The caller's modifier is applied only to the outer Surface; inner layouts start fresh Modifier
 * chains, so outside sizing affects the card as a whole.
 */
@Composable
fun JourneyTrailItem(
    journeyTrail: JourneyTrail,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colors.surface,
    ) {
        // The single Row fills the width, so horizontal centering changes nothing; Bottom only
        // matters if the card is given extra height.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding of 20dp applies on all sides, so a trail with both fields null still yields
            // a 40dp-tall empty card.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            ) {
                // Status marker shown only when the completion state is known
                journeyTrail.isCompleted?.let { isCompleted ->
                    Box(
                        modifier = Modifier
                            .width(8.dp)
                            .height(24.dp)
                            .clip(CircleShape)
                            .shadow(
                                elevation = 1.dp,
                            ).background(
                                color = if (isCompleted) {
                                    // A true completion flag uses the theme's primary color.
                                    MaterialTheme.colors.primary
                                } else {
                                    // A false completion flag takes its color from app resources
                                    // rather than the MaterialTheme palette.
                                    colorResource(
                                        R.color.on_surface_variant,
                                    )
                                },
                            ),
                    )
                }
                // The 8dp start padding applies even without a marker, so the name then sits 28dp
                // from the card edge (20 + 8).
                journeyTrail.name?.let { name ->
                    Text(
                        modifier = Modifier.padding(start = 8.dp),
                        text = name,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
