/*
 * Hands Koin a newly constructed EventHomeViewModel on each call. It needs no dependencies, so
 * neither the scope nor the parameters are read.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.event.pages.home.EventHomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventHomeViewModel].
 */
internal object EventHomeViewModelDefinition : (Scope, ParametersHolder) -> EventHomeViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventHomeViewModel {
        return EventHomeViewModel()
    }
}
