/*
 * Declares the suspending remote operations for member profile documents and flows. These cover
 * creating a document, updating one by its id, listing the available flows and fetching one
 * numbered page of member documents, each returning the parsed server response.
 */
package br.com.velrerix.data.data_sources.profile

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.profile.ProfileDocumentResponse
import br.com.velrerix.data.network.model.profile.ProfileFlowListResponse
import br.com.velrerix.data.network.model.profile.ProfileMemberDocumentRequest

interface ProfileFlowRemoteDataSource {
    suspend fun postDocumentFile(request: ProfileMemberDocumentRequest): ProfileDocumentResponse
    suspend fun patchDocumentFile(
        documentId: Int,
        request: ProfileMemberDocumentRequest
    ): ProfileDocumentResponse
    suspend fun getFlows(): ProfileFlowListResponse
    suspend fun getMemberDocuments(page: Int): PagedListResponse<ProfileDocumentResponse>
}
