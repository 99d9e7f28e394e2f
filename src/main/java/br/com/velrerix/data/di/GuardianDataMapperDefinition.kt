/*
 * Koin definition that returns a new MemberResponseToEntityMapper and ignores both the scope and
 * the parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.MemberResponseToEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuardianDataMapperDefinition : (Scope, ParametersHolder) -> MemberResponseToEntityMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MemberResponseToEntityMapper()
}
