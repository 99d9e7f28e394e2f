/*
 * Koin definition returning a new PrayerRequestResponseMapper, which is the type
 * CardListMapperDefinition looks up in scope for its response mapper.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.mapper.prayerrequest.PrayerRequestResponseMapper

internal val PrayerRequestResponseMapperDefinition: Function2<Scope, ParametersHolder, PrayerRequestResponseMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    PrayerRequestResponseMapper()
}
