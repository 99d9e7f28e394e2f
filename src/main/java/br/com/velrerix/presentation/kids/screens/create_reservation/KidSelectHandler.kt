/*
 * Checkbox-style callback: passes this kid's id and the selected flag to the view model.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import br.com.velrerix.domain.model.kids.Kid

internal class KidSelectHandler(
    private val viewModel: CreateKidsReservationViewModel,
    private val kid: Kid,
) : (Boolean) -> Unit
{
    override operator fun invoke(selected: Boolean) {
        viewModel.setKidSelected(kid.id, selected)
    }
}
