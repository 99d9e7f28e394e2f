/*
 * Reads news items, paged news lists and news categories from the remote news data source.
 * getNewsById returns a cold Flow run on Dispatchers.IO through safeFlowApiCall. The other two are
 * suspend calls wrapped in safeApiCall that return a Result holding mapped data.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.news.NewsRemoteDataSource
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.data.network.util.safeFlowApiCall
import br.com.velrerix.models.News
import categorymapper.NewsCategoryMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import paging.PagedListMapper
import app.live.repository.NewsRepository

class NewsRepositoryImpl(
    private val newsDataSource: NewsRemoteDataSource,
    private val pagedListResponseMapper: PagedListMapper<News, News>,
    private val newsCategoryMapper: NewsCategoryMapper
) : NewsRepository {

    /**
     * Nothing is fetched until the flow is collected, and each new collection calls getNewsDetail
     * again.
     */
    override fun getNewsById(id: Int) = flow {
        safeFlowApiCall {
            val news = newsDataSource.getNewsDetail(id)

            // The detail is emitted as the data source returns it, with no mapping.
            emit(news)
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getNews(bundleId: String, offset: Long, category: Long?) =
        safeApiCall {
            newsDataSource
                .getNews(bundleId, offset, category)
                .let {
                    // Paging is driven by offset, and category may be null.
                    Result.Success(pagedListResponseMapper.map(it))
                }
        }

    override suspend fun getNewsCategories() =
        safeApiCall {
            newsDataSource
                .getNewsCategories()
                .let {
                    // Only the objects list of the categories response is mapped, so any other
                    // fields in it are dropped.
                    Result.Success(newsCategoryMapper.map(it.objects))
                }
        }
}
