package br.com.velrerix.presentation.base.compose.widgets.custom_divider

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A thin line between items; the modifier's size wins, so it also serves as a vertical separator.
 */
@Composable
fun CustomDivider(modifier: Modifier = Modifier, thickness: Dp = 1.dp) {
    Divider(modifier = modifier, thickness = thickness)
}
