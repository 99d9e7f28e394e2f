/*
 * Date picker callback: stores the picked date in the shared field state, then tells the view
 * model to select that same date.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.runtime.MutableState

internal class DateSelectHandler(
    private val selectedDate: MutableState<String>,
    private val viewModel: CreateKidsReservationViewModel,
) : (String) -> Unit
{
    override operator fun invoke(it: String) {
        selectedDate.value = it
        viewModel.selectDate(it)
    }
}
