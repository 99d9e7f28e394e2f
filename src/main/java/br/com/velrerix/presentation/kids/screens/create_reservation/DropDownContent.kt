/*
 * Builds the reservation date dropdown from the given date strings. Picking a date goes through
 * DateSelectHandler, which updates both the value shown in the field and the view model.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_drop_down.DropDownSelector

/**
 * The reservation's day picker: the next days, the chosen one shown in the field.
 */
@Composable
internal fun DropDownContent(
    selectedDate: MutableState<String>,
    dropDownDates: List<String>,
    viewModel: CreateKidsReservationViewModel,
) {
    // Both icons are the same down arrow, so the indicator looks the same whether the list is open
    // or closed.
    DropDownSelector(
        label = stringResource(R.string.kids_select_reservation_date),
        suggestions = dropDownDates,
        value = selectedDate.value,
        onValueChange = DateSelectHandler(selectedDate, viewModel),
        iconExpanded = Icons.Default.KeyboardArrowDown,
        iconCollapsed = Icons.Default.KeyboardArrowDown,
    )
}
