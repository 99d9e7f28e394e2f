/*
 * Keeps the recent-search history in the Room database. Each call passes straight to SearchDao,
 * and getSearchResults gives LiveData for one type's text.
 */
package y3

import androidx.lifecycle.LiveData
import br.com.velrerix.data.room.database.SearchDao
import dto.SearchDto
import searchsource.SearchLocalDataSource

class SearchLocalDataSourceImpl(private val searchDao: SearchDao) : SearchLocalDataSource {
    override suspend fun clearSearchHistory() = searchDao.clear()

    override fun getSearchResults(type: String): LiveData<List<SearchDto>> = searchDao.getSearches(type)

    override suspend fun addSearchHistory(searchDto: SearchDto) = searchDao.insert(searchDto)
}
