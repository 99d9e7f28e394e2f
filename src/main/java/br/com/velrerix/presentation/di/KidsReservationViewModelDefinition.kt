/*
 * Builds a KidsReservationViewModel for Koin from the Android Application and two kids use cases.
 * Each is resolved from the scope into a local whose explicit type fixes what is looked up,
 * independent of where it goes in the constructor call.
 */
package br.com.velrerix.presentation.di

import android.app.Application
import br.com.velrerix.domain.usecase.kids.DeleteKidsUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsReservationsUseCase
import br.com.velrerix.presentation.kids.screens.reservation.KidsReservationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsReservationViewModelDefinition : (Scope, ParametersHolder) -> KidsReservationViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder): KidsReservationViewModel {
        // Dependencies are resolved in this order, then passed in constructor order
        val application: Application = scope.get()
        val getKidsReservationsUseCase: GetKidsReservationsUseCase = scope.get()
        val deleteKidsUseCase: DeleteKidsUseCase = scope.get()
        // The Application is fetched first but passed last. Because every local carries a distinct
        // type, reordering these arguments incorrectly would fail to compile rather than inject
        // the wrong object.
        return KidsReservationViewModel(
            getKidsReservationsUseCase, deleteKidsUseCase, application
        )
    }
}
