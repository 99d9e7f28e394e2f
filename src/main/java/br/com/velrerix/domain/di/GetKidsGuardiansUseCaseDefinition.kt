/*
 * Koin definition that creates a GetKidsGuardiansUseCase, obtaining its repository from the scope
 * passed in at the moment the definition runs.
 */
package br.com.velrerix.domain.di

import guardian.GetKidsGuardiansUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetKidsGuardiansUseCaseDefinition : Function2<Scope, ParametersHolder, GetKidsGuardiansUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        GetKidsGuardiansUseCase(
            repository = scope.get(),
        )
}
