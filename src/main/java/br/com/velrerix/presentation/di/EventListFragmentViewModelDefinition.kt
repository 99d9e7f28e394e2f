/*
 * Builds an EventListFragmentViewModel from a caller-supplied list type plus a ListEventUseCase
 * resolved from the Koin scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentViewModel
import br.com.velrerix.presentation.event.fragments.event_list.EventListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventListFragmentViewModel].
 */
internal object EventListFragmentViewModelDefinition : (Scope, ParametersHolder) -> EventListFragmentViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventListFragmentViewModel {
        // The EventListType must be the first injection parameter. Resolution fails if it is
        // absent or of another type.
        val type = parameters.elementAt<EventListType>(0, EventListType::class)
        return EventListFragmentViewModel(
            type,
            scope.get<ListEventUseCase>(),
        )
    }
}
