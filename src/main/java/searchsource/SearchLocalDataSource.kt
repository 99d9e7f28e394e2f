package searchsource

import androidx.lifecycle.LiveData
import dto.SearchDto

/** The searches kept on the device. */
interface SearchLocalDataSource {
    suspend fun clearSearchHistory()

    fun getSearchResults(type: String): LiveData<List<SearchDto>>

    suspend fun addSearchHistory(searchDto: SearchDto)
}
