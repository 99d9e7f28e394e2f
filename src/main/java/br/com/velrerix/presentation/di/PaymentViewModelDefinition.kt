/*
 * Builds a PaymentViewModel from two caller-supplied values, the payment option and the request,
 * plus repositories, a user use case and the Application from the Koin scope. A credit card list
 * mapper is also built inline rather than resolved from the scope.
 */
package br.com.velrerix.presentation.di

import android.app.Application
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.presentation.paymentnew.fragments.PaymentRequest
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import datasource.CreditCardSource
import mapper.CreditCardMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import payment.PaymentOption
import mapper.ListMapper
import app.live.repository.CreditCardRepository
import app.live.repository.DonationRepository

/**
 * Koin factory for [PaymentViewModel].
 */
internal object PaymentViewModelDefinition : (Scope, ParametersHolder) -> PaymentViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentViewModel {
        // Parameter order matters: the PaymentOption must be at index 0 and the PaymentRequest at
        // index 1. A swap or omission makes resolution fail.
        val paymentOption = parameters.elementAt<PaymentOption>(0, PaymentOption::class)
        val paymentRequest = parameters.elementAt<PaymentRequest>(1, PaymentRequest::class)
        // Each PaymentViewModel gets its own new ListMapper, CreditCardSource and CreditCardMapper
        // chain instead of sharing one from the scope.
        return PaymentViewModel(
            paymentOption,
            paymentRequest,
            scope.get<CreditCardRepository>(),
            scope.get<GetUserUseCase>(),
            scope.get<DonationRepository>(),
            // Built here rather than resolved from the scope
            ListMapper(CreditCardSource(CreditCardMapper())),
            scope.get<Application>(),
        )
    }
}
