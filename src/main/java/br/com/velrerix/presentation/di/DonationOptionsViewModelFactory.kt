/*
 * Builds a DonationOptionsViewModel for Koin from a count in the Koin property store and from
 * dependencies in the scope; caller parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.donation.options.DonationOptionsViewModel
import donation.DonationOptionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DonationOptionsViewModelFactory : (Scope, ParametersHolder) -> DonationOptionsViewModel {

    /**
     * If the property is missing, it falls back to "0", so the limit becomes 0; a non-numeric
     * value makes toInt throw NumberFormatException and creation fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DonationOptionsViewModel(
            // The property is parsed before any dependency is resolved
            typesLimit = scope.getProperty("donation.bankAccount.count", "0").toInt(),
            donationOptionsUseCase = DonationOptionsUseCase(scope.get()),
            shareUseCase = scope.get(),
            application = scope.get()
        )
}
