package br.com.velrerix.data.di

import kids.GuardianDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuardianDataMapperDefinition : (Scope, ParametersHolder) -> GuardianDataMapper {
    /**
     * Resolved by GuardianResponseToEntityMapperDefinition, so it must stay registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GuardianDataMapper()
}
