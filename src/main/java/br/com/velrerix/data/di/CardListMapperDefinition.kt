/*
 * Koin definition that builds a CardListMapper from the scope's PrayerRequestResponseMapper and
 * CardItemMapper.
 */
package br.com.velrerix.data.di

import h4.CardItemMapper
import h4.CardListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.mapper.prayerrequest.PrayerRequestResponseMapper

/**
 * The CardItemMapper fills the parameter named cardItemToCardMapper, and a missing registration
 * for either type makes scope.get throw.
 */
internal val CardListMapperDefinition: Function2<Scope, ParametersHolder, CardListMapper> = {
    scope: Scope,
    _: ParametersHolder,
    ->
    CardListMapper(
        prayerRequestResponseMapper = scope.get<PrayerRequestResponseMapper>(),
        cardItemToCardMapper = scope.get<CardItemMapper>()
    )
}
