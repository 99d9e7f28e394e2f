/*
 * Declares one suspend call that fetches the live-event check result.
 */
package br.com.velrerix.data.data_sources.live

import br.com.velrerix.data.network.model.live.CheckLiveEventResponse

interface LiveRemoteDataSource {
    suspend fun getCheckLiveEvents(): CheckLiveEventResponse
}
