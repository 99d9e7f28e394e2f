/*
 * Koin definition that builds a CardWrapper around the CardMapper resolved from scope, so
 * CardMapper must be registered in that scope.
 */
package br.com.velrerix.data.di

import h4.CardMapper
import h4.CardWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CardWrapperDefinition: Function2<Scope, ParametersHolder, CardWrapper> = {
    scope: Scope,
    _: ParametersHolder,
    ->
    CardWrapper(
        cardMapper = scope.get<CardMapper>()
    )
}
