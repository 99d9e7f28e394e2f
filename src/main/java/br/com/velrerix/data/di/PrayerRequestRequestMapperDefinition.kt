/*
 * Koin definition returning a new PrayerRequestRequestMapper; CardFactoryDefinition resolves this
 * type from scope, so it must be registered there too.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.mapper.prayerrequest.PrayerRequestRequestMapper

internal val PrayerRequestRequestMapperDefinition: Function2<Scope, ParametersHolder, PrayerRequestRequestMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    PrayerRequestRequestMapper()
}
