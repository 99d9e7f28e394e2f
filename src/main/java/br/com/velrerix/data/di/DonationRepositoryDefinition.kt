/*
 * Builds a DonationRepositoryImpl whose donation service is the only dependency resolved from the
 * Koin scope. The mappers are nested by hand: CardValidationMapper feeds DonationCardMapper, which
 * a ListMapper wraps, and DonationValueMapper feeds DonationRequestMapper. All of them are new on
 * each call.
 */
package br.com.velrerix.data.di

import app.live.repository.DonationRepository

import br.com.velrerix.data.repository.DonationRepositoryImpl

import donation.DonationInfoMapper
import donation.DonationRequestMapper
import donation.DonationCardMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper
import creditcard.CardValidationMapper

import payment.DonationValueMapper

internal object DonationRepositoryDefinition : Function2<Scope, ParametersHolder, DonationRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DonationRepository {
        return DonationRepositoryImpl(
            donationService = scope.get(),
            listCardProvider = ListMapper(mapper = DonationCardMapper(cardValidationMapper = CardValidationMapper())),
            donationRequestMapper = DonationRequestMapper(
                mapper = DonationValueMapper(),
            ),
            donationInfoMapper = DonationInfoMapper(),
        )
    }
}
