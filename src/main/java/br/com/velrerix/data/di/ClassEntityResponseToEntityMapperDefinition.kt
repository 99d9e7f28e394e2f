/*
 * Koin definition whose invoke builds a new ClassEntityResponseToEntityMapper and reads nothing
 * from the scope or the parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ClassEntityResponseToEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassEntityResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> ClassEntityResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClassEntityResponseToEntityMapper()
}
