package br.com.velrerix.presentation.base.compose.widgets.custom_dialog

import androidx.compose.runtime.Composable

/**
 * Alert for a completed action: the caller's picture above the title and description, and its
 * buttons below.
 */
@Composable
fun SuccessDialog(
    title: String,
    description: String?,
    topContent: @Composable () -> Unit,
    buttonContent: @Composable () -> Unit,
    onDismissRequest: () -> Unit,
    showDialog: Boolean,
) {
    CustomAlertDialog(
        icon = topContent,
        title = title,
        text = description,
        firstButton = buttonContent,
        onDismissRequest = onDismissRequest,
        showDialog = showDialog,
    )
}
