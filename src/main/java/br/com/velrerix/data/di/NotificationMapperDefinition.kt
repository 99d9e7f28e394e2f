/*
 * Koin definition that takes no dependencies from scope and returns a newly constructed
 * NotificationMapper on each call.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import v4.NotificationMapper

internal val NotificationMapperDefinition: Function2<Scope, ParametersHolder, NotificationMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    NotificationMapper()
}
