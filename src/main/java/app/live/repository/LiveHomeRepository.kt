package app.live.repository

import live.LiveHome
import live.LiveTransmission
import paging.PageInfo
import paging.PagedList
import br.com.velrerix.common.model.Result

interface LiveHomeRepository {
    suspend fun getLiveHome(): Result<LiveHome>

    /**
     * pageInfo is optional: without it the first page is asked for.
     */
    suspend fun getLiveTransmissions(pageInfo: PageInfo?): Result<PagedList<LiveTransmission>>

    suspend fun getCheckLiveEvent(): Result<Boolean>
}
