/*
 * Koin definition that creates a GetKidsReservationsUseCase from one dependency looked up in the
 * scope; each invocation returns a newly constructed instance.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.GetKidsReservationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetKidsReservationsUseCaseDefinition : Function2<Scope, ParametersHolder, GetKidsReservationsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetKidsReservationsUseCase {
        return GetKidsReservationsUseCase(scope.get())
    }
}
