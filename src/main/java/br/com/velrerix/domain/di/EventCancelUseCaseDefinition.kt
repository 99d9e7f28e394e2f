/*
 * Koin definition for EventCancelUseCase, passing in the single dependency that the calling scope
 * resolves for the constructor's parameter type.
 */
package br.com.velrerix.domain.di

import event.EventCancelUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventCancelUseCaseDefinition : Function2<Scope, ParametersHolder, EventCancelUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventCancelUseCase {
        return EventCancelUseCase(scope.get())
    }
}
