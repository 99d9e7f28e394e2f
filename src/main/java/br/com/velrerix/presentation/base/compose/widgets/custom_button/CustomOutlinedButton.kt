/*
 * Draws an outlined large button by calling CustomLargeButton with outlined set. Height, shape and
 * fill come from that function's defaults: 48dp, the theme's small shape and the surface color.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CustomOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    onClick: () -> Unit,
    enabled: Boolean = true,
    borderStroke: Dp = 2.dp,
) {
    CustomLargeButton(
        modifier = modifier,
        text = text,
        color = color,
        onClick = onClick,
        enabled = enabled,
        outlined = true,
        borderStroke = borderStroke,
    )
}
