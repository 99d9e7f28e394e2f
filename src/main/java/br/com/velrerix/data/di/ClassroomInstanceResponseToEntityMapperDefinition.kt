/*
 * Koin definition whose invoke builds a new ClassroomInstanceResponseToEntityMapper and reads
 * nothing from the scope or the parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ClassroomInstanceResponseToEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassroomInstanceResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> ClassroomInstanceResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClassroomInstanceResponseToEntityMapper()
}
