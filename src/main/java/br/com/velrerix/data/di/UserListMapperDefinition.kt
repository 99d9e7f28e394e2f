/*
 * Koin definition returning a fresh UserListMapper; it reads neither scope nor parameters.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import y4.UserListMapper

internal val UserListMapperDefinition: Function2<Scope, ParametersHolder, UserListMapper> = { _, _ ->
    UserListMapper()
}
