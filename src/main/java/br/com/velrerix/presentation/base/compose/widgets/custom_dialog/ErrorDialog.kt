package br.com.velrerix.presentation.base.compose.widgets.custom_dialog

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton

/**
 * Alert for a failed action: a warning icon unless one is given, the title, an optional text and
 * one button that dismisses it.
 */
@Composable
fun ErrorDialog(
    title: String,
    text: String? = null,
    icon: (@Composable () -> Unit)? = null,
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    buttonText: String,
) {
    CustomAlertDialog(
        icon = icon ?: { Icon(imageVector = Icons.Outlined.Warning, contentDescription = null, tint = MaterialTheme.colors.error) },
        title = title,
        text = text,
        firstButton = { CustomLargeButton(text = buttonText, onClick = onDismissRequest) },
        onDismissRequest = onDismissRequest,
        showDialog = showDialog,
    )
}
