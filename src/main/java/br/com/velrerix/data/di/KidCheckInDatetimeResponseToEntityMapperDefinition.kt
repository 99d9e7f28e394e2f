/*
 * Koin definition that builds a KidCheckInDatetimeResponseToEntityMapper around an ObjectMapper
 * wrapping the scoped ClassroomResponseToEntityMapper, so that mapper must be registered.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ClassroomResponseToEntityMapper
import app.kids.mapper.KidCheckInDatetimeResponseToEntityMapper
import mapper.ObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KidCheckInDatetimeResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> KidCheckInDatetimeResponseToEntityMapper {
    /**
     * Resolving this mapper also resolves the classroom mapper's own dependencies.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = KidCheckInDatetimeResponseToEntityMapper(
        classroomResponseToEntityMapper = ObjectMapper(scope.get<ClassroomResponseToEntityMapper>())
    )
}
