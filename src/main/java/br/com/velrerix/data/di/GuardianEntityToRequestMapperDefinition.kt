/*
 * Koin definition whose invoke builds a new GuardianEntityToRequestMapper and uses neither the
 * scope nor the parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.GuardianEntityToRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuardianEntityToRequestMapperDefinition : (Scope, ParametersHolder) -> GuardianEntityToRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GuardianEntityToRequestMapper()
}
