/*
 * Builds a CreditCardViewModel from a mix of scope lookups and objects created in place. The
 * repository, GetUserUseCase and Application come from the Koin scope, and params are ignored.
 */
package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.presentation.creditcard.CreditCardViewModel

import cardbrand.CardBrandDetector

import app.live.repository.CreditCardRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.creditcard.format.PaymentToUiMapper
import app.creditcard.format.PaymentUiToDomainMapper

import mapper.ListMapper

internal object CreditCardViewModelDefinition : (Scope, ParametersHolder) -> CreditCardViewModel {
    /**
     * The three mappers are constructed here rather than resolved, so every invocation gets new
     * instances. ListMapper wraps PaymentToUiMapper for one argument and CardBrandDetector for
     * another.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CreditCardViewModel(
        creditCardRepository = scope.get<CreditCardRepository>(),
        getUserUseCase = scope.get<GetUserUseCase>(),
        cardPaymentToUiDetailsMapper = ListMapper(PaymentToUiMapper()),
        cardPaymentUiFormToDomainMapper = PaymentUiToDomainMapper(),
        cardPaymentBandStrategy = ListMapper(CardBrandDetector()),
        app = scope.get<Application>(),
    )
}
