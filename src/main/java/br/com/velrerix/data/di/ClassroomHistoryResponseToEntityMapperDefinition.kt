/*
 * Koin definition that builds a ClassroomHistoryResponseToEntityMapper around an ObjectMapper
 * wrapping the KidCheckInDatetimeResponseToEntityMapper from the scope, so resolving it also
 * resolves that mapper's own dependencies.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ClassroomHistoryResponseToEntityMapper
import app.kids.mapper.KidCheckInDatetimeResponseToEntityMapper
import mapper.ObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassroomHistoryResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> ClassroomHistoryResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClassroomHistoryResponseToEntityMapper(
        checkInDatetimeResponseToEntityMapper = ObjectMapper(scope.get<KidCheckInDatetimeResponseToEntityMapper>())
    )
}
