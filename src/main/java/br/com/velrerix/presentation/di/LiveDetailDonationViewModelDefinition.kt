/*
 * Koin factory for LiveDetailDonationViewModel, in which four dependencies are resolved from the
 * scope by type.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.live.detail.donation.LiveDetailDonationViewModel
import app.creditcard.format.PaymentUiToDomainMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveDetailDonationViewModelDefinition :
    Function2<Scope, ParametersHolder, LiveDetailDonationViewModel> {
    /**
     * The PaymentUiToDomainMapper is constructed directly on each call and always sits in the
     * second constructor position.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveDetailDonationViewModel =
        LiveDetailDonationViewModel(
            scope.get(),
            PaymentUiToDomainMapper(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
