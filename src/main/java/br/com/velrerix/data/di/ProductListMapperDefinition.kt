/*
 * Koin definition that creates a ProductListMapper with no dependencies; ProductMapperDefinition
 * passes it as that mapper's second constructor argument.
 */
package br.com.velrerix.data.di

import k4.ProductListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ProductListMapperDefinition: Function2<Scope, ParametersHolder, ProductListMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    ProductListMapper()
}
