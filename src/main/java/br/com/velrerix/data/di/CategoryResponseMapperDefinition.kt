/*
 * Koin definition returning a new CategoryResponseMapper; DownloadMapperDefinition constructs its
 * own instance directly rather than resolving this one.
 */
package br.com.velrerix.data.di

import app.download.mapper.CategoryResponseMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CategoryResponseMapperDefinition: Function2<Scope, ParametersHolder, CategoryResponseMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    CategoryResponseMapper()
}
