/*
 * Koin definition whose invoke builds a new CheckEntityToRequestMapper and uses neither the scope
 * nor the parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.CheckEntityToRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckEntityToRequestMapperDefinition : (Scope, ParametersHolder) -> CheckEntityToRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CheckEntityToRequestMapper()
}
