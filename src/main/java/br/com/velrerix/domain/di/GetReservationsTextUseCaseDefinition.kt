/*
 * Supplies a GetReservationsTextUseCase to Koin, resolving its repository argument from the scope;
 * the expected type comes from the constructor parameter.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.GetReservationsTextUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetReservationsTextUseCaseDefinition : Function2<Scope, ParametersHolder, GetReservationsTextUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ) = GetReservationsTextUseCase(
        repository = scope.get(),
    )
}
