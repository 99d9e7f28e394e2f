/*
 * Shows a read-only outlined field that opens a dropdown of classrooms and reports the picked
 * Classroom, or null for the blank first row, through onValueChange. The field's text comes only
 * from the value parameter, so the caller must pass the new text after a pick. Presses seen
 * through the shared interaction source flip the expanded flag, and the field's measured width
 * sets the menu's width. Each row shows the classroom title, a start time cut from startDate and
 * an age label.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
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
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Classroom

@Composable
fun CheckDropDownSelector(
    modifier: Modifier = Modifier,
    title: String? = null,
    label: String,
    inputHeight: Dp = 60.dp,
    inputFontSize: TextUnit = 14.sp,
    titleFontSize: TextUnit = 16.sp,
    value: String,
    onValueChange: (Classroom?) -> Unit = {},
    isMandatory: Boolean = false,
    isError: Boolean = false,
    iconExpanded: ImageVector = Icons.Default.KeyboardArrowUp,
    iconCollapsed: ImageVector = Icons.Default.KeyboardArrowDown,
    classrooms: List<Classroom>? = null
) {
    // Three paths change expanded: a press on the field flips it, an item click flips it, and
    // onDismissRequest sets it to false.
    var expanded by remember { mutableStateOf(false) }
    // Holds Size.Zero until onGloballyPositioned reports the field's measured size after its first
    // layout, so until then the menu width works out to 0.dp.
    var textFieldSize by remember { mutableStateOf(Size.Zero) }
    val interactionSource = remember { MutableInteractionSource() }
    // The field is read-only, so a press on it toggles the menu, once per press
    val pressed = interactionSource.collectIsPressedAsState().value
    // The effect reruns only when pressed changes, so a release (false) does nothing. Flipping
    // rather than setting true lets a second press on the field close an open menu.
    LaunchedEffect(pressed) { if (pressed) expanded = !expanded }
    val icon = if (expanded) iconExpanded else iconCollapsed

    Column(modifier = modifier) {
        Row {
            // The asterisk sits inside the title block, so isMandatory shows nothing when title is
            // null.
            title?.let { text ->
                Text(text = text, fontSize = titleFontSize, fontWeight = FontWeight.Bold)
                if (isMandatory) {
                    Text(text = " *", color = MaterialTheme.colors.error)
                }
            }
        }

        // The empty onValueChange is enough because the field is read-only; the shown text changes
        // only when the caller passes a new value.
        OutlinedTextField(
            value = value,
            onValueChange = { },
            modifier = Modifier
                .fillMaxWidth()
                .height(inputHeight)
                .onGloballyPositioned { coordinates ->
                    textFieldSize = coordinates.size.toSize()
                },
            readOnly = true,
            textStyle = TextStyle(fontSize = inputFontSize),
            label = { Text(text = label) },
            trailingIcon = {
                Icon(
                    imageVector = icon,
                    contentDescription = "Arrow"
                )
            },
            isError = isError,
            interactionSource = interactionSource,
            shape = MaterialTheme.shapes.small,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = MaterialTheme.colors.error,
                focusedLabelColor = MaterialTheme.colors.error
            )
        )

        // Turns the measured pixel width into Dp with the current density, e.g. 1080 px at density
        // 3.0 gives 360.dp, so the menu matches the field's width.
        val widthState = with(LocalDensity.current) { textFieldSize.width.toDp() }

        // The menu is capped at 232.dp tall through heightIn and has a vertical scroll state for
        // longer lists.
        DropdownMenu(
            modifier = Modifier
                .width(widthState)
                .verticalScroll(
                    state = rememberScrollState()
                )
                .heightIn(max = 232.dp),
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // This first item has no content and passes null, so it shows as a blank row that
            // clears the selection.
            DropdownMenuItem(
                onClick = {
                    onValueChange(null)
                    expanded = !expanded
                }
            ) { }
            // A null classrooms list leaves only the blank clearing item.
            classrooms?.forEach { classroom ->
                DropdownMenuItem(
                    onClick = {
                        onValueChange(classroom)
                        expanded = !expanded
                    }
                ) {
                    Column(
                        modifier = Modifier.padding(vertical = 4.dp)
                    ) {
                        // Takes the text after the first "T" and splits it on ":". For example
                        // "xxxxT09:30:00" gives ["09","30","00"], shown as "09:30h". A startDate
                        // with no "T" makes [1] throw, and one with no ":" after the "T" makes
                        // hhmm[1] throw.
                        val hhmm: List<String> =
                            classroom.startDate.split("T")[1].split(":")

                        Text(text = classroom.title)
                        Text(
                            text = "${hhmm[0]}:${hhmm[1]}h",
                            style = TextStyle(fontSize = 12.sp)
                        )
                        // When minAge equals maxAge, the single-age string gets only minAge.
                        // Otherwise the range string gets minAge and then maxAge.
                        Text(
                            text = if (classroom.maxAge == classroom.minAge) stringResource(
                                id = R.string.kids_age_text,
                                classroom.minAge
                            ) else stringResource(
                                id = R.string.kids_reservation_class_age,
                                classroom.minAge,
                                classroom.maxAge
                            ),
                            style = TextStyle(fontSize = 12.sp)
                        )
                    }
                }
            }
        }
    }
}
