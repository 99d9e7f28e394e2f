/*
 * Koin definition whose invoke builds a new ChildEntityToRequestMapper and uses neither the scope
 * nor the parameters.
 */
package br.com.velrerix.data.di

import kids.ChildEntityToRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChildEntityToRequestMapperDefinition : (Scope, ParametersHolder) -> ChildEntityToRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChildEntityToRequestMapper()
}
