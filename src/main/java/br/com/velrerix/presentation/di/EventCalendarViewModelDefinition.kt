/*
 * Builds an EventCalendarViewModel for Koin from a ListEventUseCase resolved in the calling scope.
 * It reads no injection parameters, so callers need not pass any.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.fragments.event_calendar.EventCalendarViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventCalendarViewModel].
 */
internal object EventCalendarViewModelDefinition : (Scope, ParametersHolder) -> EventCalendarViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventCalendarViewModel {
        return EventCalendarViewModel(scope.get<ListEventUseCase>())
    }
}
