/*
 * Builds a ListEventUseCase whenever Koin resolves it, taking the one constructor dependency from
 * the scope according to the constructor's declared parameter type.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.event.ListEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ListEventUseCaseDefinition : Function2<Scope, ParametersHolder, ListEventUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): ListEventUseCase {
        return ListEventUseCase(scope.get())
    }
}
