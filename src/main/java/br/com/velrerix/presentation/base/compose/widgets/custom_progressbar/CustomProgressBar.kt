/*
 * Renders a full-width rounded track in the theme background colour, with a primary-coloured fill
 * sized to a percentage and an 8 dp gap above.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_progressbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun CustomProgressBar(progress: Int?) {
    // progress param value range must be 0-100
    Spacer(modifier = Modifier.height(8.dp))
    // The track sets no height, so it takes the fill's 10 dp.
    Box(modifier = Modifier
        .clip(RoundedCornerShape(15.dp))
        .background(MaterialTheme.colors.background)
        .fillMaxWidth()) {
        // progress must be non-null. For example, 40 becomes 40f / 100 = 0.4 of the width.
        Box(modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .height(10.dp)
            .background(MaterialTheme.colors.primary)
            .fillMaxWidth(fraction = progress!!.toFloat() / 100))
    }
}
