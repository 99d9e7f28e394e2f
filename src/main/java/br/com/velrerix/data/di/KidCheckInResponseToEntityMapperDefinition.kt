/*
 * Koin definition that builds a KidCheckInResponseToEntityMapper around an ObjectMapper wrapping
 * the scoped ClassroomResponseToEntityMapper; scope.get throws when that mapper is missing.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ClassroomResponseToEntityMapper
import app.kids.mapper.KidCheckInResponseToEntityMapper
import mapper.ObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KidCheckInResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> KidCheckInResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = KidCheckInResponseToEntityMapper(
        classroomResponseToEntityMapper = ObjectMapper(scope.get<ClassroomResponseToEntityMapper>())
    )
}
