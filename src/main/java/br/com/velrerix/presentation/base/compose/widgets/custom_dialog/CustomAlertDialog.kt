/*
 * Shows a centered modal dialog whose content is, top to bottom, a caller-supplied icon, a bold
 * title, optional body text and up to two caller-supplied button slots. The caller owns
 * visibility: nothing is composed unless showDialog is true, and dismissal only reports back
 * through onDismissRequest.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import br.com.velrerix.comevangmissaocristo.R

/**
 * The default onDismissRequest does nothing, so a back press or outside tap leaves the dialog open
 * unless the caller's callback sets showDialog to false.
 */
@Composable
fun CustomAlertDialog(
    icon: @Composable () -> Unit,
    title: String,
    text: String? = null,
    firstButton: @Composable (() -> Unit)? = null,
    secondButton: @Composable (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {},
    showDialog: Boolean,
) {
    if (showDialog) {
        Dialog(
            onDismissRequest = onDismissRequest,
        ) {
            Surface(
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colors.surface,
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon is always the first child, so it sits above the title.
                    icon()

                    Text(
                        text = title,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colors.onSurface,
                    )

                    // A null text composes no element at all, so no empty 16dp gap appears between
                    // title and buttons.
                    text?.let {
                        Text(
                            text = it,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            color = colorResource(id = R.color.on_surface_variant)
                        )
                    }

                    // The buttons stack vertically in this order, each centered; passing neither
                    // leaves the title or text as the last element.
                    firstButton?.invoke()
                    secondButton?.invoke()
                }
            }
        }
    }
}
