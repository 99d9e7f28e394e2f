/*
 * Koin definition that returns a new ChildResponseToEntityMapper and ignores the scope and
 * parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ChildResponseToEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EntityMapperDefinition : (Scope, ParametersHolder) -> ChildResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChildResponseToEntityMapper()
}
