/*
 * Koin definition that returns a new KidRequestMapper and ignores the scope and parameters.
 */
package br.com.velrerix.data.di

import kids.KidRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KidRequestMapperDefinition : (Scope, ParametersHolder) -> KidRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = KidRequestMapper()
}
