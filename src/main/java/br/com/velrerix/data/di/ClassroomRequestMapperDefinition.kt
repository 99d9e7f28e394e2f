/*
 * Koin definition whose invoke builds a new ClassroomRequestMapper and ignores the scope and
 * parameters.
 */
package br.com.velrerix.data.di

import kids.ClassroomRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassroomRequestMapperDefinition : (Scope, ParametersHolder) -> ClassroomRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClassroomRequestMapper()
}
