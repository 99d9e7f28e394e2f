/*
 * Builds a CreateKidsReservationViewModel for Koin. Each of its three constructor arguments is
 * resolved from the scope, left to right, by the type declared at that position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.create_reservation.CreateKidsReservationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateKidsReservationViewModelDefinition : (Scope, ParametersHolder) -> CreateKidsReservationViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        CreateKidsReservationViewModel(scope.get(), scope.get(), scope.get())
}
