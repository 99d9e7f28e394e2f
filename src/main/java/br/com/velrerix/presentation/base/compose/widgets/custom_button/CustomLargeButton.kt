/*
 * Draws a full-width Material button of fixed height that is either filled with one accent color
 * or outlined in it. A single flag picks the color set and decides whether a border is drawn, so
 * the two styles stay consistent. CustomOutlinedButton reuses this path with the flag set.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
fun CustomLargeButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    color: Color = MaterialTheme.colors.primary,
    buttonHeight: Dp = 48.dp,
    borderStroke: Dp = 2.dp,
    shape: Shape = MaterialTheme.shapes.small,
    outlined: Boolean = false,
    enabled: Boolean = true,
    backgroundColor: Color = MaterialTheme.colors.surface,
) {

    // When outlined, backgroundColor fills the button and color tints the text. When filled, color
    // becomes the fill. Both sets use color as disabledContentColor, so a disabled button keeps
    // the accent text color.
    val buttonColors = if (outlined) {
        ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = color,
            disabledContentColor = color,
        )
    } else ButtonDefaults.buttonColors(
        backgroundColor = color,
        disabledContentColor = color,
    )
    // The caller's modifier is applied first, then full width and buttonHeight (48dp by default).
    // Elevation is zero, and the border is drawn borderStroke wide only when the button is
    // outlined.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(buttonHeight),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        border = if (outlined) BorderStroke(width = borderStroke, color = color) else null,
        colors = buttonColors,
    ) {
        Text(text = text, style = MaterialTheme.typography.button)
    }
}
