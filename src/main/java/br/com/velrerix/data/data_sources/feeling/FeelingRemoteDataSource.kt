/*
 * Contract for remote feeling calls: fetch the latest feeling, create one with POST, or update an
 * existing one with PATCH, each suspending.
 */
package br.com.velrerix.data.data_sources.feeling

import br.com.velrerix.data.network.model.feeling.FeelingRequest
import br.com.velrerix.data.network.model.feeling.FeelingResponse
import br.com.velrerix.data.network.model.feeling.LatestFeelingResponse

interface FeelingRemoteDataSource {
    suspend fun patchFeeling(request: FeelingRequest): FeelingResponse
    suspend fun getFeeling(): LatestFeelingResponse
    suspend fun postFeeling(request: FeelingRequest): FeelingResponse
}
