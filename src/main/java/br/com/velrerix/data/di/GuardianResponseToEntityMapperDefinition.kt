/*
 * Koin definition that builds a GuardianResponseToEntityMapper from two scoped mappers.
 */
package br.com.velrerix.data.di

import app.kids.mapper.ChildResponseToEntityMapper
import app.kids.mapper.MemberResponseToEntityMapper
import app.kids.mapper.GuardianResponseToEntityMapper
import mapper.ListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The member mapper is passed as resolved, while the child mapper is wrapped in a ListMapper, so
 * the two collaborators reach the constructor in different shapes.
 */
object GuardianResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> GuardianResponseToEntityMapper {
    /**
     * Both MemberResponseToEntityMapper and ChildResponseToEntityMapper must be registered; a missing one makes this
     * resolution throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GuardianResponseToEntityMapper(
        memberResponseToEntityMapper = scope.get<MemberResponseToEntityMapper>(),
        childResponseToEntityMapper = ListMapper(scope.get<ChildResponseToEntityMapper>())
    )
}
