/*
 * Renders one journey stage as a vertical column: a percentage label and a progress bar at the
 * top, a 16dp gap, then one row per step. Each row shows a circular status marker and the step
 * title. Every value comes from the passed JourneyStage. Its nullable fields decide which pieces
 * appear rather than causing a failure.
 */
package br.com.velrerix.presentation.journey.screens.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_progressbar.CustomProgressBar
import journey.JourneyStage

@Composable
fun JourneyDetailStepItem(
    journeyStage: JourneyStage,
    modifier: Modifier = Modifier
) {

    // The caller's modifier is extended with fillMaxWidth, so the column always spans the
    // available width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null percentage is shown as 0 in the label, e.g. "0" filled into the format string.
        Text(
            text = stringResource(
                R.string.journe_completed_percentage_label,
                journeyStage.completedPercentage ?: 0
            ),
            modifier = Modifier
                .padding(top = 8.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )

        // Unlike the label, the bar receives the raw percentage, which may be null.
        CustomProgressBar(
            journeyStage.completedPercentage
        )

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        // A null step list renders no rows; the header and the 16dp gap still appear.
        journeyStage.steps?.forEach { item ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // When completed is null the marker circle is omitted entirely, and the title
                // starts at the row's left edge after its 8dp padding.
                item.completed?.let {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .background(
                                color = when (it) {
                                    // Only an explicit true uses the secondary colour; false gives
                                    // the surface colour. The check icon is drawn in both cases,
                                    // so only the fill colour distinguishes them.
                                    true -> MaterialTheme.colors.secondary
                                    else -> MaterialTheme.colors.surface
                                },
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.TopEnd
                    ) {
                        // The check icon is centered in the circle
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.Center),
                            tint = MaterialTheme.colors.onSurface
                        )
                    }
                }
                // A null title leaves the row with just the marker, or empty if completed is also
                // null.
                item.title?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .align(Alignment.CenterVertically),
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }

            // The 8dp gap follows every row, including the last one.
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
        }

    }

}
