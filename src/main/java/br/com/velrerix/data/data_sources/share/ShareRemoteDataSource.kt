/*
 * Forwards a share request to ShareService and returns its result unchanged, with no error
 * handling here.
 */
package br.com.velrerix.data.data_sources.share

import br.com.velrerix.data.network.model.share.ShareContentRequest
import br.com.velrerix.data.network.service.ShareService

class ShareRemoteDataSource(private val service: ShareService) {
    suspend fun postShare(request: ShareContentRequest) = service.postShare(request)
}
