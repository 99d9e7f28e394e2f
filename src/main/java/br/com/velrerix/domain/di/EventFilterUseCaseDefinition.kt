/*
 * Supplies EventFilterUseCase to Koin, resolving the constructor's single dependency from the
 * requesting scope by the type that the parameter declares.
 */
package br.com.velrerix.domain.di

import events.EventFilterUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventFilterUseCaseDefinition : Function2<Scope, ParametersHolder, EventFilterUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventFilterUseCase {
        return EventFilterUseCase(scope.get())
    }
}
