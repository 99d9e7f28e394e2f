/*
 * Renders a single-line outlined text input with an optional bold header row above it. The caller
 * owns the text: the field shows value as given and reports edits through onValueChange, so the
 * text changes only when the caller passes the new string back in. The optional count caps how
 * many characters an edit may have. When showCount is set and a title exists, count also drives an
 * "n/max" counter in the header.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_edit_text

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A null visualTransformation falls back to VisualTransformation.None, and a null keyboardType
 * falls back to KeyboardType.Text. The IME action is always Next.
 */
@Composable
fun OutlinedEditText(
    modifier: Modifier = Modifier,
    title: String? = null,
    label: String,
    inputHeight: Dp = 60.dp,
    titleFontSize: TextUnit = 16.sp,
    inputFontSize: TextUnit = 14.sp,
    countFontSize: TextUnit = 14.sp,
    count: Int? = null,
    value: String,
    onValueChange: (String) -> Unit,
    isMandatory: Boolean = false,
    visualTransformation: VisualTransformation? = null,
    keyboardType: KeyboardType? = null,
    isError: Boolean = false,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    showCount: Boolean = false,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The header row, including the mandatory marker and the counter, is built only when title
        // is non-null, so isMandatory and showCount have no visible effect without a title.
        title?.let {
            // SpaceBetween puts the title group at the start edge and the counter at the end edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Row {
                    Text(text = title, fontSize = titleFontSize, fontWeight = FontWeight.Bold)
                    if (isMandatory) {
                        Text(text = " *", color = MaterialTheme.colors.primary)
                    }
                }
                // The counter reads the caller's current value, so with count = 20 and value
                // "hello" it shows "5/20".
                if (showCount && count != null) {
                    Text(text = "${value.length}/${count}", color = MaterialTheme.colors.primary, fontSize = countFontSize)
                }
            }
        }
        // The length check runs on the raw string before any visual transformation. With count =
        // 5, pasting so that "abc" becomes "abcdef" drops the whole edit rather than truncating
        // it, and the text stays "abc".
        OutlinedTextField(
            value = value,
            // Changes beyond the maximum length are ignored when a count is set
            onValueChange = {
                if (count == null) onValueChange.invoke(it) else if (it.length <= count) onValueChange.invoke(it)
            },
            modifier = Modifier.fillMaxWidth().height(inputHeight).padding(0.dp),
            textStyle = TextStyle(fontSize = inputFontSize),
            label = {
                Text(text = label)
            },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType ?: KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = true,
            shape = MaterialTheme.shapes.small,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = MaterialTheme.colors.primary,
                focusedBorderColor = MaterialTheme.colors.primary,
                focusedLabelColor = MaterialTheme.colors.primary
            )
        )
    }
}
