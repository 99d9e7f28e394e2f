/*
 * Builds a DonationViewModel for Koin from a repository, use cases and the application resolved
 * from the scope. A new PaymentUiToDomainMapper is made on every call rather than resolved, and
 * parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.donation.options.DonationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.creditcard.format.PaymentUiToDomainMapper

internal object DonationViewModelFactory : (Scope, ParametersHolder) -> DonationViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DonationViewModel(
            paymentRepository = scope.get(),
            getUserUseCase = scope.get(),
            unlockUserUseCase = scope.get(),
            paymentUiToDomainMapper = PaymentUiToDomainMapper(),
            application = scope.get()
        )
}
