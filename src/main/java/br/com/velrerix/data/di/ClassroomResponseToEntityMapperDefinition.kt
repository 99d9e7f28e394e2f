/*
 * Koin definition that builds a ClassroomResponseToEntityMapper around an ObjectMapper wrapping
 * the scoped ClassEntityResponseToEntityMapper; scope.get throws if that mapper is not registered.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ClassEntityResponseToEntityMapper
import app.kids.mapper.ClassroomResponseToEntityMapper
import mapper.ObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassroomResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> ClassroomResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClassroomResponseToEntityMapper(
        classEntityResponseToEntityMapper = ObjectMapper(scope.get<ClassEntityResponseToEntityMapper>())
    )
}
