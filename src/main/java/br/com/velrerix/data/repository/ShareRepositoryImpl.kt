/*
 * Implements FormRepository2 by posting share content remotely: the domain object is mapped to a
 * request, sent, and the response is mapped back to ShareContent and wrapped in Result.Success. No
 * dispatcher is chosen here.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.share.ShareRemoteDataSource
import br.com.velrerix.data.network.model.share.ShareContentRequest
import br.com.velrerix.data.network.model.share.ShareContentResponse
import br.com.velrerix.data.network.util.safeRequest
import mapper.Mapper
import share.ShareContent
import app.live.repository.FormRepository2

class ShareRepositoryImpl(
    private val remoteDataSource: ShareRemoteDataSource,
    private val shareContentResponseToEntityMapper: Mapper<ShareContentResponse, ShareContent>,
    private val shareContentToRequestMapper: Mapper<ShareContent, ShareContentRequest>,
) : FormRepository2 {
    override suspend fun submitForm(shareContent: ShareContent): Result<ShareContent> {
        // The request mapping, the post and the response mapping all run inside safeRequest, so
        // whatever it does on failure covers mapper errors too.
        return safeRequest {
            Result.Success(
                shareContentResponseToEntityMapper.map(
                    remoteDataSource.postShare(
                        shareContentToRequestMapper.map(
                            shareContent,
                        ),
                    ),
                ),
            )
        }
    }
}
