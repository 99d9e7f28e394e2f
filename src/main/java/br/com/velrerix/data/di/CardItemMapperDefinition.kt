/*
 * Koin definition with no dependencies: both lambda arguments are unused and each call constructs
 * a fresh CardItemMapper.
 */
package br.com.velrerix.data.di

import h4.CardItemMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CardItemMapperDefinition: Function2<Scope, ParametersHolder, CardItemMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    CardItemMapper()
}
