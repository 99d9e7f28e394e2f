/*
 * Koin definition for KidsGuardiansRepository whose own repository argument is itself resolved
 * from the scope, so that inner dependency must be resolvable when this definition runs.
 */
package br.com.velrerix.domain.di

import guardian.KidsGuardiansRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsGuardiansRepositoryDefinition : Function2<Scope, ParametersHolder, KidsGuardiansRepository> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        KidsGuardiansRepository(
            repository = scope.get(),
        )
}
