package br.com.velrerix.data.di

import kids.EntityMapper
import kids.GuardianDataMapper
import app.kids.mapper.GuardianResponseToEntityMapper
import mapper.ListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuardianResponseToEntityMapperDefinition : (Scope, ParametersHolder) -> GuardianResponseToEntityMapper {
    /**
     * Both GuardianDataMapper and EntityMapper must be registered; a missing one makes this
     * resolution throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GuardianResponseToEntityMapper(
        guardianDataMapper = scope.get<GuardianDataMapper>(),
        entityMapper = ListMapper(scope.get<EntityMapper>())
    )
}
