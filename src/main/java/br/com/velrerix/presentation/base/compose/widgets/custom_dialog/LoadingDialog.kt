/*
 * When the flag is on, a Compose Dialog opens with a rounded surface-coloured card holding a
 * primary-coloured spinner above centred text; when it is off nothing is emitted, so the caller
 * closes it by turning the flag off.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A spinner with a message while work runs; shown only while showDialog is true.
 */
@Composable
fun LoadingDialog(
    showDialog: Boolean,
    text: String,
    onDismissRequest: () -> Unit = {},
) {
    // A back press or an outside tap only calls onDismissRequest, which does nothing by default,
    // so the dialog stays until the caller changes showDialog.
    if (showDialog) {
        Dialog(onDismissRequest = onDismissRequest) {
            Surface(shape = MaterialTheme.shapes.medium, color = MaterialTheme.colors.surface) {
                // The 24 dp padding frames the card, and the 16 dp spacing keeps the spinner and
                // text apart.
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colors.primary)
                    Text(text = text, textAlign = TextAlign.Center, color = MaterialTheme.colors.onSurface)
                }
            }
        }
    }
}
