/*
 * Returns a newly constructed EventListNavigationViewModel for each Koin request. It has no
 * dependencies, so the scope and parameters go unused.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.event.pages.list.EventListNavigationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventListNavigationViewModel].
 */
internal object EventListNavigationViewModelDefinition : (Scope, ParametersHolder) -> EventListNavigationViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventListNavigationViewModel {
        return EventListNavigationViewModel()
    }
}
