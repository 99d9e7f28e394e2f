/*
 * Contract for a suspending fetch of the journey trail list, wrapped in BaseLightListResponse.
 */
package br.com.velrerix.data.data_sources.journey

import br.com.velrerix.data.network.model.base.BaseLightListResponse
import br.com.velrerix.data.network.model.journey.JourneyTrailResponse

internal interface JourneyRemoteDataSource {
    suspend fun getJourneyTrailList(): BaseLightListResponse<JourneyTrailResponse>
}
