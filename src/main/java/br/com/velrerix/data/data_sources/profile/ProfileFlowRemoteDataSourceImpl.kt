/*
 * Forwards each profile document call to MemberDocumentService and unwraps every Retrofit response
 * in the same way. A 2xx status yields the parsed body, and any other status throws HttpException
 * built from that response. Callers therefore handle failures as exceptions instead of inspecting
 * status codes themselves.
 */
package br.com.velrerix.data.data_sources.profile

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.profile.ProfileDocumentResponse
import br.com.velrerix.data.network.model.profile.ProfileFlowListResponse
import br.com.velrerix.data.network.model.profile.ProfileMemberDocumentRequest
import br.com.velrerix.data.network.service.MemberDocumentService
import retrofit2.HttpException

internal class ProfileFlowRemoteDataSourceImpl(private val service: MemberDocumentService) :
    ProfileFlowRemoteDataSource {
    override suspend fun postDocumentFile(request: ProfileMemberDocumentRequest): ProfileDocumentResponse =
        service.postMemberDocument(request).run {
            // On a 2xx status the body is asserted non-null and returned; otherwise
            // HttpException(this) keeps the status code and error body available to whoever
            // catches it.
            if (isSuccessful) body()!!
            else throw HttpException(this)
        }

    override suspend fun patchDocumentFile(
        documentId: Int,
        request: ProfileMemberDocumentRequest
    ): ProfileDocumentResponse = service.patchMemberDocument(documentId, request).run {
        if (isSuccessful) body()!!
        else throw HttpException(this)
    }

    override suspend fun getFlows(): ProfileFlowListResponse = service.getFlows().run {
        if (isSuccessful) body()!!
        else throw HttpException(this)
    }

    override suspend fun getMemberDocuments(page: Int): PagedListResponse<ProfileDocumentResponse> =
        service.getMemberDocuments(page).run {
            if (isSuccessful) body()!!
            else throw HttpException(this)
        }
}
