/*
 * Koin definition for a ProductFactory built without arguments; ProductMapperDefinition wraps the
 * scoped instance in a ListMapper.
 */
package br.com.velrerix.data.di

import k4.ProductFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ProductFactoryDefinition: Function2<Scope, ParametersHolder, ProductFactory> = {
    _: Scope,
    _: ParametersHolder,
    ->
    ProductFactory()
}
