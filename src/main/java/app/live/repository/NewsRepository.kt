package app.live.repository

import paging.PagedList
import br.com.velrerix.common.model.Result
import br.com.velrerix.models.News
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import kotlinx.coroutines.flow.Flow

interface NewsRepository {
    suspend fun getNewsCategories(): Result<List<CategoryButtonItem>>

    fun getNewsById(id: Int): Flow<News>

    /**
     * One page from [offset] of the news in [bundleId]'s language, of one [category] (null: all).
     */
    suspend fun getNews(
        bundleId: String,
        offset: Long,
        category: Long?
    ): Result<PagedList<News>>
}
