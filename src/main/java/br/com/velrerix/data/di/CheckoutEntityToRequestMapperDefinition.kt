/*
 * Koin definition whose invoke builds a new CheckoutEntityToRequestMapper and reads nothing from
 * the scope or the parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.CheckoutEntityToRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckoutEntityToRequestMapperDefinition : (Scope, ParametersHolder) -> CheckoutEntityToRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CheckoutEntityToRequestMapper()
}
