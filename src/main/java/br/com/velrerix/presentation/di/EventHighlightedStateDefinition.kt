/*
 * Builds an EventHighlightedState for Koin from a ListEventUseCase taken from the calling scope.
 * Injection parameters are ignored, so none need be supplied.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventHighlightedState].
 */
internal object EventHighlightedStateDefinition : (Scope, ParametersHolder) -> EventHighlightedState {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventHighlightedState {
        return EventHighlightedState(scope.get<ListEventUseCase>())
    }
}
