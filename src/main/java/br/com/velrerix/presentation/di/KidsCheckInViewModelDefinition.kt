/*
 * Builds a KidsCheckInViewModel for Koin from three kids use cases. Each is fetched from the scope
 * into a local with an explicit type, so each lookup is bound to its declared type rather than to
 * its constructor position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.usecase.kids.CheckInUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsByDateUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsReservationsUseCase
import br.com.velrerix.presentation.kids.screens.check_in.KidsCheckInViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsCheckInViewModelDefinition : (Scope, ParametersHolder) -> KidsCheckInViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder): KidsCheckInViewModel {
        // Dependencies are resolved in this order, then passed in constructor order
        val getKidsByDateUseCase: GetKidsByDateUseCase = scope.get()
        val getKidsReservationsUseCase: GetKidsReservationsUseCase = scope.get()
        val checkInUseCase: CheckInUseCase = scope.get()
        // The constructor takes the reservations use case first and the by-date use case second,
        // the reverse of the fetch order. The locals have different types, so passing them in the
        // wrong order would not compile.
        return KidsCheckInViewModel(
            getKidsReservationsUseCase,
            getKidsByDateUseCase,
            checkInUseCase
        )
    }
}
