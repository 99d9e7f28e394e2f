/*
 * Koin definition that builds an UpdateKidUseCase with its repository looked up in the scope,
 * throwing if no matching binding exists.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.UpdateKidUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateKidUseCaseDefinition : Function2<Scope, ParametersHolder, UpdateKidUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        UpdateKidUseCase(
            repository = scope.get(),
        )
}
