/*
 * Builds an EventListFilterViewModel from an EventDetailUseCase resolved in the calling Koin
 * scope. Injection parameters are ignored, so callers need not pass any.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.event.pages.filter.EventListFilterViewModel
import usecase.EventDetailUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventListFilterViewModel].
 */
internal object EventListFilterViewModelDefinition : (Scope, ParametersHolder) -> EventListFilterViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventListFilterViewModel {
        return EventListFilterViewModel(scope.get<EventDetailUseCase>())
    }
}
