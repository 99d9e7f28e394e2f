/*
 * Builds a CreditCardRepositoryImpl only from locally constructed mappers, and takes nothing from
 * the Koin scope. CardBrandDetector is wrapped in a ListMapper, and a fresh set is made per call.
 */
package br.com.velrerix.data.di

import app.live.repository.CreditCardRepository

import br.com.velrerix.data.repository.CreditCardRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper

import creditcard.CardBrandDetector
import creditcard.CreditCardTokenMapper

internal object CreditCardRepositoryDefinition : Function2<Scope, ParametersHolder, CreditCardRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditCardRepository {
        return CreditCardRepositoryImpl(
            creditCardTokenMapper = CreditCardTokenMapper(),
            cardBrandMapper = ListMapper(mapper = CardBrandDetector())
        )
    }
}
