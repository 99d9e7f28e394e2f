/*
 * Koin definition for CreateDonationUseCase that looks up the repository in the supplied scope,
 * inferring the requested type from the named constructor parameter.
 */
package br.com.velrerix.domain.di

import donation.CreateDonationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateDonationUseCaseDefinition : Function2<Scope, ParametersHolder, CreateDonationUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        CreateDonationUseCase(
            repository = scope.get(),
        )
}
