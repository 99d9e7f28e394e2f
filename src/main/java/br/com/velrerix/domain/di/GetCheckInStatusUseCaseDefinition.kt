/*
 * Constructs a GetCheckInStatusUseCase for Koin by resolving its one dependency from the scope;
 * whether the result is shared or rebuilt is decided by the module that registers it.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.GetCheckInStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCheckInStatusUseCaseDefinition : Function2<Scope, ParametersHolder, GetCheckInStatusUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetCheckInStatusUseCase {
        return GetCheckInStatusUseCase(scope.get())
    }
}
