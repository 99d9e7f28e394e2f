/*
 * Koin definition that assembles a KidCheckoutResponseToEntityMapper from a child mapper and a
 * classroom mapper, both resolved from the current Koin scope and each wrapped in ObjectMapper
 * before being passed in.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ChildResponseToEntityMapper
import app.kids.mapper.ClassroomResponseToEntityMapper
import app.kids.mapper.KidCheckoutResponseToEntityMapper
import mapper.ObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val KidCheckoutResponseToEntityMapperDefinition: Scope.(ParametersHolder) -> KidCheckoutResponseToEntityMapper = {
    KidCheckoutResponseToEntityMapper(
        childResponseToEntityMapper = ObjectMapper(get<ChildResponseToEntityMapper>()),
        classroomResponseToEntityMapper = ObjectMapper(get<ClassroomResponseToEntityMapper>()),
    )
}
