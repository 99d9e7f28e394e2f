/*
 * Renders a form text area: an optional bold title row above a fixed-height outlined text field,
 * on a surface-colored, small-shaped background. The field is controlled, so it shows only the
 * value the caller passes in. Edits reach the caller through onValueChanged, and the caller must
 * store each accepted string and pass it back as value, or the field will not change.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_text_area

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun TextArea(
    modifier: Modifier = Modifier,
    title: String? = null,
    placeholder: String,
    value: String,
    maxLines: Int,
    maxCharacters: Int,
    onValueChanged: (String) -> Unit,
    isMandatory: Boolean = false,
    isError: Boolean = false,
) {
    // Background comes before padding, so the surface color also fills the 8dp padding around the
    // content.
    Column(
        modifier = modifier
            .background(
                color = MaterialTheme.colors.surface,
                shape = MaterialTheme.shapes.small,
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With a null title the whole row is skipped, so isMandatory then has no visible effect.
        title?.let {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = title, fontWeight = FontWeight.Bold)

                // The asterisk is a separate Text so it can take the primary color while the title
                // keeps the default color.
                if (isMandatory) {
                    Text(
                        text = " *",
                        color = MaterialTheme.colors.primary,
                    )
                }
            }
        }

        // The length check drops an edit entirely rather than truncating it. For example, with
        // maxCharacters 10 and a 10-character value, typing one more character never calls
        // onValueChanged. Pasting text that would make 15 characters is also rejected whole.
        OutlinedTextField(
            value = value,
            // Input longer than maxCharacters is ignored
            onValueChange = { if (it.length <= maxCharacters) onValueChanged(it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = MaterialTheme.colors.primary,
                focusedBorderColor = MaterialTheme.colors.primary,
                focusedLabelColor = MaterialTheme.colors.primary,
                backgroundColor = MaterialTheme.colors.surface,
            ),
            isError = isError,
            placeholder = { Text(text = placeholder) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
            maxLines = maxLines,
        )
    }
}
