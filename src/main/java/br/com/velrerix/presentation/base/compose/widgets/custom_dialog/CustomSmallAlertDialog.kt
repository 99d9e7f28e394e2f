package br.com.velrerix.presentation.base.compose.widgets.custom_dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton

/**
 * Creates a small alert dialog with a text and two buttons.
 *
 * @param text Text to be displayed on the alert dialog.
 * @param cancelButtonText Text to be displayed on the negative button.
 * @param confirmButtonText Text to be displayed on the positive button.
 * @param onPositiveClick Callback called when the positive button is clicked.
 * @param onNegativeClick Callback called when the negative button is clicked.
 * @param showDialog flag indicating if the dialog should be displayed.
 * @param setShowDialog Callback to set [showDialog].
 */
@Composable
fun CustomSmallAlertDialog(
    text: String,
    cancelButtonText: String,
    confirmButtonText: String,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
) {
    // When false, nothing is composed and the Dialog window is removed.
    if (showDialog) {
        // Back press or tapping outside only hides the dialog and never calls onNegativeClick.
        // Keying remember on setShowDialog keeps the same lambda across recompositions until the
        // setter changes.
        val onDismiss = remember(setShowDialog) { { setShowDialog(false) } }

        Dialog(
            onDismissRequest = onDismiss,
        ) {
            Surface(
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colors.surface,
            ) {
                Column(
                    modifier = Modifier
                        .padding(vertical = 24.dp, horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(vertical = 8.dp),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )

                    // padding(24.dp) on an empty Spacer pads all four sides, so this leaves a 48dp
                    // gap (24 top + 24 bottom), plus the text's own 8dp bottom padding.
                    Spacer(modifier = Modifier.padding(24.dp))

                    // Both buttons take weight(1f), so they split the row width left after the
                    // 16dp spacer equally.
                    Row {
                        // Runs the caller's action before hiding. The dialog closes even if the
                        // action itself set showDialog again.
                        val onNegative = remember(onNegativeClick, setShowDialog) { { onNegativeClick(); setShowDialog(false) } }

                        CustomLargeButton(
                            modifier = Modifier.weight(1f),
                            text = cancelButtonText,
                            onClick = onNegative,
                            color = MaterialTheme.colors.primary,
                            outlined = true
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        // Same order as the negative button: callback first, then hide.
                        val onPositive = remember(onPositiveClick, setShowDialog) { { onPositiveClick(); setShowDialog(false) } }

                        CustomLargeButton(
                            modifier = Modifier.weight(1f),
                            text = confirmButtonText,
                            onClick = onPositive,
                            color = MaterialTheme.colors.primary
                        )
                    }
                }
            }
        }
    }
}
