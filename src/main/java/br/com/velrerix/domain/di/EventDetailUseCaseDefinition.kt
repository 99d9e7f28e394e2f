/*
 * Koin definition for EventDetailUseCase; the one constructor argument is obtained via
 * scope.get(), whose type is inferred from the constructor signature.
 */
package br.com.velrerix.domain.di

import usecase.EventDetailUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventDetailUseCaseDefinition : Function2<Scope, ParametersHolder, EventDetailUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventDetailUseCase {
        return EventDetailUseCase(scope.get())
    }
}
