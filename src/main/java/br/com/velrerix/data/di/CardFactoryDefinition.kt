/*
 * Koin definition lambda that builds a CardFactory from two mappers looked up in the passed scope,
 * and ignores any injection parameters.
 */
package br.com.velrerix.data.di

import h4.CardFactory
import h4.CardItemListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.mapper.prayerrequest.PrayerRequestRequestMapper

/**
 * Both PrayerRequestRequestMapper and CardItemListMapper must be registered in this scope, or
 * scope.get throws.
 */
internal val CardFactoryDefinition: Function2<Scope, ParametersHolder, CardFactory> = {
    scope: Scope,
    _: ParametersHolder,
    ->
    CardFactory(
        prayerRequestRequestMapper = scope.get<PrayerRequestRequestMapper>(),
        cardItemListMapper = scope.get<CardItemListMapper>()
    )
}
