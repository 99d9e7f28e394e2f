/*
 * Shows a read-only outlined text field holding the current value, with an optional bold title
 * and, when a title is given and the field is mandatory, a red asterisk. Pressing the field opens
 * or closes a menu of suggestions, and picking one passes it to onValueChange and closes the menu.
 * The measured width of the field is stored in state and used to size the menu so both line up.
 * The open/closed state lives only inside this composable, while the value itself belongs to the
 * caller.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_drop_down

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

@Composable
fun DropDownSelector(
    modifier: Modifier = Modifier,
    title: String? = null,
    label: String,
    suggestions: List<String>? = null,
    inputHeight: Dp = 60.dp,
    inputFontSize: TextUnit = 14.sp,
    titleFontSize: TextUnit = 16.sp,
    value: String,
    onValueChange: (String) -> Unit = {},
    isMandatory: Boolean = false,
    isError: Boolean = false,
    iconExpanded: ImageVector = Icons.Default.ArrowDropUp,
    iconCollapsed: ImageVector = Icons.Default.ArrowDropDown
) {
    // Whether the menu is shown; set by a field press, an item click or a dismiss request.
    var expanded by remember { mutableStateOf(false) }
    // Field size in pixels, filled after layout; stays Size.Zero until the field is first placed.
    var textFieldSize by remember {
        mutableStateOf(Size.Zero)
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Read as plain state so that a change re-runs the LaunchedEffect keyed on it.
    val isPressed = interactionSource.collectIsPressedAsState().value
    // The field is read-only, so a press on it toggles the menu, once per press (read in
    // composition, it flipped on every recomposition while the finger was down)
    LaunchedEffect(isPressed) { if (isPressed) expanded = !expanded }

    // The trailing arrow follows the menu state, so it flips the moment expanded changes.
    val icon = if (expanded) iconExpanded else iconCollapsed
    Column(
        modifier = modifier
    ) {
        Row {
            title?.let { titleTxt ->
                Text(
                    text = titleTxt,
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Bold
                )
                // Sits inside the title block, so a mandatory field with no title shows no
                // asterisk.
                if (isMandatory) Text(text = " *", color = MaterialTheme.colors.error)
            }
        }
        // Because the field is read-only, onValueChange here never fires from typing; the value
        // changes only through a menu item.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(inputHeight)
                .onGloballyPositioned { coordinates ->
                    textFieldSize = coordinates.size.toSize()
                },
            textStyle = TextStyle(fontSize = inputFontSize),
            label = {
                Text(text = label)
            },
            trailingIcon = {
                Icon(icon, "Arrow")
            },
            isError = isError,
            interactionSource = interactionSource,
            readOnly = true,
            shape = MaterialTheme.shapes.small,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = MaterialTheme.colors.error,
                focusedLabelColor = MaterialTheme.colors.error
            )
        )
        // The width converts the measured pixels to dp with the current density, for example 1080
        // px at density 3 gives 360.dp. The menu height is capped at 232.dp, and longer lists
        // scroll.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .width(with(LocalDensity.current) { textFieldSize.width.toDp() })
                .verticalScroll(rememberScrollState())
                .heightIn(max = 232.dp)
        ) {
            // When suggestions is null, the menu opens with no items.
            suggestions?.forEach { suggestion ->
                DropdownMenuItem(
                    onClick = {
                        onValueChange(suggestion)
                        expanded = !expanded
                    }
                ) {
                    Text(text = suggestion)
                }
            }
        }
    }
}
