/*
 * Koin definition for GetSubgroupByCodeUseCase; its single dependency comes from the calling
 * scope, chosen by the constructor parameter's type, so a binding for that type must exist.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.subgroup.GetSubgroupByCodeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubgroupByCodeUseCaseDefinition : Function2<Scope, ParametersHolder, GetSubgroupByCodeUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetSubgroupByCodeUseCase {
        return GetSubgroupByCodeUseCase(scope.get())
    }
}
