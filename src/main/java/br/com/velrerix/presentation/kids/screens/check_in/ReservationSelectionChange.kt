/*
 * Binds one reservation to the view model, so a checkbox-style callback only supplies the new
 * selected state, which it forwards unchanged.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import br.com.velrerix.domain.model.kids.KidsReservation

internal class ReservationSelectionChange(
    private val viewModel: KidsCheckInViewModel,
    private val reservation: KidsReservation
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        viewModel.updateReservationSelection(reservation, selected)
    }
}
