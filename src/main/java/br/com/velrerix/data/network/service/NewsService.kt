/*
 * Pages news by language, offset and optional category, lists the categories and reads one news
 * item by id.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.models.BaseListResponse
import br.com.velrerix.models.News
import br.com.velrerix.models.NewsCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for news and news categories.
 */
interface NewsService {
    /**
     * The parameter named count is sent as offset. The lang value is always sent, while a null
     * categoryId leaves the category out.
     */
    @GET("api/v1/news/")
    suspend fun getNews(
        @Query("lang") lang: String,
        @Query("offset") count: Long,
        @Query("category") categoryId: Long?
    ): Response<PagedListResponse<News>>

    @GET("api/v1/news-categories/")
    suspend fun getNewsCategories(): Response<BaseListResponse<NewsCategory>>

    @GET("api/v1/news/{id}/")
    suspend fun getNewsDetail(@Path("id") id: Int): Response<News>
}
