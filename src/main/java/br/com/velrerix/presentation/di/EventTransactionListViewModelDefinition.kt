/*
 * Builds an EventTransactionListViewModel from three event use cases resolved in the Koin scope.
 * Injection parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.event.pages.transaction_list.EventTransactionListViewModel
import events.EventAttendanceUseCase
import events.EventFilterUseCase
import events.EventSubscriptionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventTransactionListViewModel].
 */
internal object EventTransactionListViewModelDefinition : (Scope, ParametersHolder) -> EventTransactionListViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventTransactionListViewModel {
        // The subscription, filter and attendance use cases are passed in that constructor order.
        return EventTransactionListViewModel(
            scope.get<EventSubscriptionUseCase>(),
            scope.get<EventFilterUseCase>(),
            scope.get<EventAttendanceUseCase>(),
        )
    }
}
