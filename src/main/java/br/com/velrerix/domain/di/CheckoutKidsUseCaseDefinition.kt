/*
 * Builds a CheckoutKidsUseCase for Koin, taking its one dependency from the scope; resolution
 * throws if the scope has no matching definition for that type.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.CheckoutKidsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutKidsUseCaseDefinition : Function2<Scope, ParametersHolder, CheckoutKidsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CheckoutKidsUseCase {
        return CheckoutKidsUseCase(scope.get())
    }
}
