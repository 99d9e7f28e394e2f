/*
 * Koin definition with no dependencies that returns a new CardMapper on each call.
 */
package br.com.velrerix.data.di

import h4.CardMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CardMapperDefinition: Function2<Scope, ParametersHolder, CardMapper> = { _, _ ->
    CardMapper()
}
