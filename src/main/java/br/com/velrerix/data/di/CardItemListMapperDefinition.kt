/*
 * Koin definition that ignores scope and parameters and returns a new CardItemListMapper on each
 * call.
 */
package br.com.velrerix.data.di

import h4.CardItemListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CardItemListMapperDefinition: Function2<Scope, ParametersHolder, CardItemListMapper> = { _, _ ->
    CardItemListMapper()
}
