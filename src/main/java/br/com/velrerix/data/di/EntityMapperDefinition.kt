package br.com.velrerix.data.di

import kids.EntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EntityMapperDefinition : (Scope, ParametersHolder) -> EntityMapper {
    /**
     * Resolved by GuardianResponseToEntityMapperDefinition, which wraps it in a ListMapper.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = EntityMapper()
}
