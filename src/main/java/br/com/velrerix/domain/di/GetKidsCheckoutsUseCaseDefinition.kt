/*
 * Builds a GetKidsCheckoutsUseCase for Koin, resolving its single dependency from the scope by the
 * constructor parameter's type and ignoring call-time parameters.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.GetKidsCheckoutsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetKidsCheckoutsUseCaseDefinition : Function2<Scope, ParametersHolder, GetKidsCheckoutsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetKidsCheckoutsUseCase {
        return GetKidsCheckoutsUseCase(scope.get())
    }
}
