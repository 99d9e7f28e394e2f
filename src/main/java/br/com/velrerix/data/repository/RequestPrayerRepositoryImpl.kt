/*
 * Sends a prayer request to the general service after mapping the domain object to its request
 * model, and reports only whether the call succeeded.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.requestprayer.RequestPrayerRequest
import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.network.util.safeApiCall
import requestprayer.RequestPrayer
import mapper.Mapper
import repository.RequestPrayerRepository

internal class RequestPrayerRepositoryImpl(
    private val service: GeneralService,
    private val requestPrayerMapper: Mapper<RequestPrayer, RequestPrayerRequest>,
) : RequestPrayerRepository {

    override suspend fun sendRequestPrayer(requestPrayer: RequestPrayer): Result<Boolean> =
        safeApiCall {
            // The mapping and the call run inside safeApiCall, which wraps the Result that
            // postRequestPrayer builds.
            postRequestPrayer(requestPrayer)
        }

    private suspend fun postRequestPrayer(requestPrayer: RequestPrayer): Result<Boolean> {
        val response = service.sendRequestPrayer(requestPrayerMapper.map(requestPrayer))

        // Any unsuccessful response gives a GENERIC error whatever its status, so Success only
        // ever carries true, never false.
        return if (response.isSuccessful) {
            Result.Success(true)
        } else {
            Result.Error(Result.Error.Type.GENERIC)
        }
    }
}
