/*
 * Calls SettingsService for account deletion and for deletion reasons. It returns the parsed body
 * when the HTTP status is 2xx and otherwise throws HttpException built from the response, so the
 * status and error body reach the caller.
 */
package br.com.velrerix.data.data_sources.settings

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.settings.DeleteAccountPayloadRequest
import br.com.velrerix.data.network.model.settings.DeleteAccountReasonResponse
import br.com.velrerix.data.network.service.SettingsService
import br.com.velrerix.models.Message
import retrofit2.HttpException

internal class SettingsMenuRemoteDataSourceImpl(
    private val service: SettingsService
) : SettingsMenuRemoteDataSource {
    override suspend fun deleteUserAccount(request: DeleteAccountPayloadRequest): Message {
        val response = service.deleteUserAccount(request)
        if (response.isSuccessful) {
            return response.body()!!
        } else {
            throw HttpException(response)
        }
    }

    override suspend fun getDeleteAccountReasons(page: Int): PagedListResponse<DeleteAccountReasonResponse> {
        // page is passed unchanged to the service, and the result is one PagedListResponse page,
        // not the full list of reasons.
        val response = service.getDeleteAccountReasons(page)
        if (response.isSuccessful) {
            return response.body()!!
        } else {
            throw HttpException(response)
        }
    }
}
