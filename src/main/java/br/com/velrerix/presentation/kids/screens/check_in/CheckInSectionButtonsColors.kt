package br.com.velrerix.presentation.kids.screens.check_in

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable

// Builds the button colors from a theme color chosen by the flag.
@Composable
internal fun CheckInSectionButtonsColors(selected: Boolean): ButtonColors {
    // The flag only picks between two theme colors; the content colour is the one that reads on
    // the chosen color.
    val color = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.surface
    return ButtonDefaults.buttonColors(backgroundColor = color, contentColor = contentColorFor(color))
}
