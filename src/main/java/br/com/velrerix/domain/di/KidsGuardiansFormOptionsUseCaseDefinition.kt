/*
 * Koin definition for KidsGuardiansFormOptionsUseCase that takes its repository from the scope;
 * the constructor parameter's type selects which binding is fetched, and the ParametersHolder goes
 * unused.
 */
package br.com.velrerix.domain.di

import guardian.KidsGuardiansFormOptionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsGuardiansFormOptionsUseCaseDefinition : Function2<Scope, ParametersHolder, KidsGuardiansFormOptionsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        KidsGuardiansFormOptionsUseCase(
            repository = scope.get(),
        )
}
