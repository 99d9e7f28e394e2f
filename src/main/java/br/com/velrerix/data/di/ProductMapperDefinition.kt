package br.com.velrerix.data.di

import k4.ProductFactory
import k4.ProductListMapper
import k4.ProductMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
/**
 * Arguments are positional: ListMapper over the scope's ProductFactory first, then
 * ProductListMapper, following constructor order.
 */
internal val ProductMapperDefinition: Function2<Scope, ParametersHolder, ProductMapper> = {
    scope: Scope,
    _: ParametersHolder,
    ->
    ProductMapper(
        ListMapper(
            scope.get<ProductFactory>()
        ),
        scope.get<ProductListMapper>()
    )
}
