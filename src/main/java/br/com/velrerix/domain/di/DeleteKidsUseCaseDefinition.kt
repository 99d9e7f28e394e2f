/*
 * Koin definition that constructs a DeleteKidsUseCase, fetching its only constructor dependency
 * from the scope each time it is invoked.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.DeleteKidsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteKidsUseCaseDefinition : Function2<Scope, ParametersHolder, DeleteKidsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeleteKidsUseCase {
        return DeleteKidsUseCase(scope.get())
    }
}
