/*
 * Builds an EventTicketPurchaseViewModel entirely from six dependencies resolved in the Koin
 * scope, including the Application, and reads no injection parameters. Each one must be registered
 * where this definition is resolved, or resolution fails.
 */
package br.com.velrerix.presentation.di

import android.app.Application
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.domain.usecase.user.UnlockUserUseCase
import br.com.velrerix.presentation.event.pages.ticket_purchase.EventTicketPurchaseViewModel
import usecase.BuyTicketUseCase
import events.CellSessionState
import events.EventRegistrationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventTicketPurchaseViewModel].
 */
internal object EventTicketPurchaseViewModelDefinition : (Scope, ParametersHolder) -> EventTicketPurchaseViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventTicketPurchaseViewModel {
        val eventRegistrationUseCase = scope.get<EventRegistrationUseCase>()
        val buyTicketUseCase = scope.get<BuyTicketUseCase>()
        val getUserUseCase = scope.get<GetUserUseCase>()
        val cellSessionState = scope.get<CellSessionState>()
        val unlockUserUseCase = scope.get<UnlockUserUseCase>()
        // The Application must be registered in the scope, which on Android Koin is typically done
        // by the app's start-up setup.
        val application = scope.get<Application>()
        // Arguments follow the constructor's order, so unlockUserUseCase comes before
        // cellSessionState even though it was resolved after it.
        return EventTicketPurchaseViewModel(
            eventRegistrationUseCase,
            buyTicketUseCase,
            getUserUseCase,
            unlockUserUseCase,
            cellSessionState,
            application,
        )
    }
}
