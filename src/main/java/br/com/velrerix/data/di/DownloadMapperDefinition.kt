/*
 * Koin definition that builds a DownloadMapper whose category mapper is a ListMapper over a
 * CategoryResponseMapper.
 */
package br.com.velrerix.data.di

import app.download.mapper.CategoryResponseMapper
import app.download.mapper.DownloadMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
/**
 * The CategoryResponseMapper is constructed here rather than taken from scope, so any registered
 * instance of it is bypassed.
 */
internal val DownloadMapperDefinition: Function2<Scope, ParametersHolder, DownloadMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    DownloadMapper(
        downloadCategoryResponseToEntityMapper = ListMapper(CategoryResponseMapper())
    )
}
