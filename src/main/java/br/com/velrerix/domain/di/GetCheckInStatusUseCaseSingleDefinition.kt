/*
 * Same construction as the internal GetCheckInStatusUseCase definition, but private, so it can be
 * referenced only inside this file; the dependency still comes from the scope.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.GetCheckInStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object GetCheckInStatusUseCaseSingleDefinition : Function2<Scope, ParametersHolder, GetCheckInStatusUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetCheckInStatusUseCase {
        return GetCheckInStatusUseCase(scope.get())
    }
}
