/*
 * Builds a GetUserUseCase for Koin; unlike the other definitions it resolves nothing from the
 * scope and constructs a fresh UserStorage directly on every invocation.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.GetUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.UserStorage

private object GetUserUseCaseDefinition : Function2<Scope, ParametersHolder, GetUserUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetUserUseCase {
        return GetUserUseCase(
            userStorage = UserStorage(),
        )
    }
}
