package app.live.repository

import paging.PagedList
import br.com.velrerix.common.model.Result
import br.com.velrerix.models.News
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import kotlinx.coroutines.flow.Flow

interface NewsRepository {
    suspend fun getNewsCategories(): Result<List<CategoryButtonItem>>

    fun getNewsById(id: Int): Flow<News?>

    /**
     * page is a Long with an optional pageSize; the page and each item may be null.
     */
    suspend fun getNews(
        category: String,
        page: Long,
        pageSize: Long?
    ): Result<PagedList<News?>?>
}
