/*
 * Provides UserRepositoryImpl to Koin with only a remote data source over the scope's UserService,
 * built anew on each run of the lambda.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.data_sources.user.UserRemoteDataSourceImpl
import br.com.velrerix.data.network.service.UserService
import br.com.velrerix.data.repository.UserRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserRepositoryFactory {

    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        UserRepositoryImpl(
            userRemoteDataSource = UserRemoteDataSourceImpl(userService = scope.get<UserService>()),
        )
    }
}
