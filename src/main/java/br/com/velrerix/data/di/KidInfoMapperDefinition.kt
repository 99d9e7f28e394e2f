/*
 * Koin definition that returns a new KidInfoMapper and ignores the scope and parameters.
 */
package br.com.velrerix.data.di

import kids.KidInfoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KidInfoMapperDefinition : (Scope, ParametersHolder) -> KidInfoMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = KidInfoMapper()
}
