/*
 * Supplies MemberUseCaseWrapper to Koin, resolving the one wrapped dependency from the current
 * scope by the type the constructor expects.
 */
package br.com.velrerix.domain.di

import member.MemberUseCaseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MemberUseCaseWrapperDefinition : Function2<Scope, ParametersHolder, MemberUseCaseWrapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): MemberUseCaseWrapper {
        return MemberUseCaseWrapper(scope.get())
    }
}
