/*
 * Draws a Material button filled with the given color that shows the text and calls the action on
 * click. Padding and corner shape are fixed here, so callers only choose the label, the handler
 * and the color.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CustomButton(
    text: String,
    action: () -> Unit,
    color: Color,
) {

    // Gives 8dp of padding on each side and 16dp above and below, so the text always has 32dp of
    // vertical room inside the button.
    val padding: PaddingValues = PaddingValues(
        start = 8.dp, end = 8.dp,
        top = 16.dp, bottom = 16.dp,
    )

    Button(
        onClick = action,
        // Corner radius given as a percentage of the button's size
        shape = RoundedCornerShape(25),
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
        contentPadding = padding,
    ) {
        Text(text = text)
    }
}
