package app.live.repository

import app.live.model.LiveHome
import app.live.model.LiveTransmission
import paging.PageInfo
import paging.PagedList
import br.com.velrerix.common.model.Result

interface LiveHomeRepository {
    suspend fun getLiveHome(): Result<LiveHome>

    /**
     * pageInfo is optional; the page and each video may be null.
     */
    suspend fun getLiveVideos(pageInfo: PageInfo?): Result<PagedList<LiveTransmission?>?>

    suspend fun isLiveActive(): Result<Boolean>
}
