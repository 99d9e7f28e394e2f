/*
 * Declares the news reads: one page of news for a language with an optional categoryId, the
 * category list, and one news item by id.
 */
package br.com.velrerix.data.data_sources.news

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.models.BaseListResponse
import br.com.velrerix.models.News
import br.com.velrerix.models.NewsCategory

interface NewsRemoteDataSource {
    suspend fun getNews(lang: String, count: Long, categoryId: Long?): PagedListResponse<News>

    suspend fun getNewsCategories(): BaseListResponse<NewsCategory>

    suspend fun getNewsDetail(id: Int): News
}
