/*
 * Koin definition for GetDonationsUseCase that resolves its repository from the supplied scope; if
 * no binding for that type exists, the lookup throws.
 */
package br.com.velrerix.domain.di

import donation.GetDonationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetDonationsUseCaseDefinition : Function2<Scope, ParametersHolder, GetDonationsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        GetDonationsUseCase(
            repository = scope.get(),
        )
}
