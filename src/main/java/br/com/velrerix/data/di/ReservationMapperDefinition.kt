/*
 * Koin definition lambda that constructs a ReservationMapper with no arguments each time Koin
 * invokes it.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reservation.ReservationMapper

private val ReservationMapperDefinition: Scope.(ParametersHolder) -> ReservationMapper = {
    ReservationMapper()
}
