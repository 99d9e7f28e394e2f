package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.GetUserUseCase2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.BasicUserPersonRepository

/**
 * Shares BasicUserPersonRepository with the sync, unlink and validation use cases.
 */
internal val GetUserUseCase2Definition: Scope.(ParametersHolder) -> GetUserUseCase2 = {
    val repository = get<BasicUserPersonRepository>()

    GetUserUseCase2(repository)
}
