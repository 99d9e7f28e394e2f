package br.com.velrerix.data.di

import k4.ProductMapper
import k4.ProductWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
/**
 * The wrapper receives the scope's ProductMapper wrapped in ListMapper, not the bare mapper.
 */
internal val ProductWrapperDefinition: Function2<Scope, ParametersHolder, ProductWrapper> = {
    scope: Scope,
    _: ParametersHolder,
    ->
    ProductWrapper(
        ListMapper(
            scope.get<ProductMapper>()
        )
    )
}
