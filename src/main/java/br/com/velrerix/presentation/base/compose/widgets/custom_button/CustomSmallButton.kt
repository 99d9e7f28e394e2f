/*
 * Draws a fixed-size Material button with a text label in one caller-chosen color, either filled
 * or outlined. The outlined flag picks both the color set and the border, so the two styles never
 * mix.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CustomSmallButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    color: Color,
    height: Dp = 32.dp,
    width: Dp = 128.dp,
    borderStroke: Dp = 2.dp,
    shape: Shape = MaterialTheme.shapes.medium,
    outlined: Boolean = false,
    enabled: Boolean = true,
) {
    // The width and height are chained after the caller's modifier, so with defaults the button is
    // 128 by 32 dp.
    Button(
        onClick = onClick,
        modifier = modifier
            .width(width)
            .height(height),
        enabled = enabled,
        colors = if (outlined) {
            // Outlined buttons show the color only in the label and border, keeping the default
            // outlined background.
            ButtonDefaults.outlinedButtonColors(
                contentColor = color,
                disabledContentColor = color,
            )
        } else {
            // Filled buttons use the color as background, with the content color left to the
            // Material default.
            ButtonDefaults.buttonColors(
                backgroundColor = color,
                disabledContentColor = color,
            )
        },
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        border = if (outlined) {
            BorderStroke(
                width = borderStroke,
                color = color,
            )
        } else {
            // A null border means filled buttons draw no outline.
            null
        },
    ) {
        // The label takes the theme's button typography.
        Text(
            text = text,
            style = MaterialTheme.typography.button,
        )
    }
}
