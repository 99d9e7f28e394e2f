/*
 * Wraps the date dropdown in a full-width surface with 16 dp padding, passing the date state,
 * options and view model through unchanged.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun DropDownSurface(
    selectedDate: MutableState<String>,
    dropDownDates: List<String>,
    viewModel: CreateKidsReservationViewModel,
) {
    // Padding comes after fillMaxWidth, so it insets the content inside the full width.
    Surface(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        DropDownContent(selectedDate, dropDownDates, viewModel)
    }
}
