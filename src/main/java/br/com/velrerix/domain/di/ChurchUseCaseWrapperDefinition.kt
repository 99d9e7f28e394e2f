/*
 * Supplies ChurchUseCaseWrapper to Koin, fetching the constructor's one dependency from the
 * current scope according to its declared parameter type.
 */
package br.com.velrerix.domain.di

import member.ChurchUseCaseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChurchUseCaseWrapperDefinition : Function2<Scope, ParametersHolder, ChurchUseCaseWrapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChurchUseCaseWrapper {
        return ChurchUseCaseWrapper(scope.get())
    }
}
