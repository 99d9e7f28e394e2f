/*
 * Builds a fresh NewsRepositoryImpl each time Koin invokes it. The remote source wraps the service
 * resolved from the scope, news pages go through PagedListMapper with ResponseMapper and an
 * identity item mapper, and categories go through NewsCategoryMapper.
 */
package br.com.velrerix.data.di

import app.live.repository.NewsRepository
import br.com.velrerix.data.data_sources.news.NewsRemoteDataSourceImpl
import br.com.velrerix.data.repository.NewsRepositoryImpl
import br.com.velrerix.models.News
import categorymapper.NewsCategoryMapper
import mapper.ListMapper
import mapper.Mapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paging.PagedListMapper
import paging.ResponseMapper

/** Koin factory for the news repository on the news service; news items pass through unmapped. */
internal object NewsRepositoryDefinition : Function2<Scope, ParametersHolder, NewsRepository> {
    /**
     * parameters is unused; only scope.get() resolves a dependency.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsRepository = NewsRepositoryImpl(
        NewsRemoteDataSourceImpl(scope.get()),
        PagedListMapper(ResponseMapper(), ListMapper(object : Mapper<News, News> { override fun map(input: News) = input })),
        NewsCategoryMapper()
    )
}
