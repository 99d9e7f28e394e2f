/*
 * Declares the remote settings operations. Deleting the user account takes a payload and returns a
 * server Message, and deletion reasons are fetched one page at a time.
 */
package br.com.velrerix.data.data_sources.settings

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.settings.DeleteAccountPayloadRequest
import br.com.velrerix.data.network.model.settings.DeleteAccountReasonResponse
import br.com.velrerix.models.Message

interface SettingsMenuRemoteDataSource {
    suspend fun deleteUserAccount(request: DeleteAccountPayloadRequest): Message
    suspend fun getDeleteAccountReasons(page: Int): PagedListResponse<DeleteAccountReasonResponse>
}
