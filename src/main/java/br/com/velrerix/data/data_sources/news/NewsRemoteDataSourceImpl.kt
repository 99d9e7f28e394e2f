/*
 * Fetches news pages, news categories and single news items from the news service. Each call
 * returns the parsed body, and throws an HttpException built from the response when the status is
 * not 2xx or the body is missing.
 */
package br.com.velrerix.data.data_sources.news

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.service.NewsService
import br.com.velrerix.models.BaseListResponse
import br.com.velrerix.models.News
import br.com.velrerix.models.NewsCategory
import retrofit2.HttpException

class NewsRemoteDataSourceImpl(private val service: NewsService) : NewsRemoteDataSource {

    override suspend fun getNews(
        lang: String,
        count: Long,
        categoryId: Long?
    ): PagedListResponse<News> {
        // A null categoryId is passed to the service as is.
        val response = service.getNews(lang, count, categoryId)
        // A 2xx reply without a body counts as failure, so the !! below never meets null.
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!
        } else {
            throw HttpException(response)
        }
    }

    override suspend fun getNewsCategories(): BaseListResponse<NewsCategory> {
        val response = service.getNewsCategories()
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!
        } else {
            throw HttpException(response)
        }
    }

    override suspend fun getNewsDetail(id: Int): News {
        val response = service.getNewsDetail(id)
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!
        } else {
            throw HttpException(response)
        }
    }

}
