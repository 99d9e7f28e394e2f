/*
 * Creates a SaveKidsGuardianUseCase for Koin, resolving its repository from the scope when
 * invoked; injection-time parameters are not consulted.
 */
package br.com.velrerix.domain.di

import guardian.SaveKidsGuardianUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveKidsGuardianUseCaseDefinition : Function2<Scope, ParametersHolder, SaveKidsGuardianUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        SaveKidsGuardianUseCase(
            repository = scope.get(),
        )
}
