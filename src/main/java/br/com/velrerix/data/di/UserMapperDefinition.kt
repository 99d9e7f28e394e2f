/*
 * Koin definition returning a new UserMapper without consulting scope or parameters.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import y4.UserMapper

internal val UserMapperDefinition: Function2<Scope, ParametersHolder, UserMapper> = { _, _ ->
    UserMapper()
}
