/*
 * Turns remote profile data into domain objects for the app layer. Profile sections are fetched
 * and mapped inside a cold flow. Each one is then stamped with its list position, the section
 * count and the shared average progress before the list is emitted. The document calls convert the
 * submit model through one mapper, send it remotely and map the response back, all inside
 * safeApiCall, so their outcome comes back as a Result.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.profile.ProfileFlowRemoteDataSource
import br.com.velrerix.data.network.model.profile.ProfileDocumentResponse
import br.com.velrerix.data.network.model.profile.ProfileFlowResponse
import br.com.velrerix.data.network.model.profile.ProfileMemberDocumentRequest
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.domain.model.profile.ProfileFlow
import paging.PagedListMapper
import document.ProfileDocument
import document.ProfileMemberDocumentSubmit
import paging.PagedList
import mapper.ListMapper
import mapper.Mapper
import app.live.repository.ProfileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.math.roundToInt

class ProfileFlowRepositoryImpl(
    private val profileFlowRemoteDataSource: ProfileFlowRemoteDataSource,
    private val profileFlowResponseToEntityListMapper: ListMapper<ProfileFlowResponse, ProfileFlow>,
    private val profileMemberDocumentSubmitToRequestMapper: Mapper<ProfileMemberDocumentSubmit, ProfileMemberDocumentRequest>,
    private val profileMemberDocumentResponseToEntityMapper: Mapper<ProfileDocumentResponse, ProfileDocument>,
    private val profileMemberDocumentResponseToEntityPagedListMapper: PagedListMapper<ProfileDocumentResponse, ProfileDocument>
) : ProfileDataSource {
    /**
     * Each collection runs the remote call again, and the flow emits one list and then completes.
     */
    override fun getProfileFlows(): Flow<List<ProfileFlow>> = flow {
        val response = profileFlowRemoteDataSource.getFlows()
        val profileFlows = profileFlowResponseToEntityListMapper.map(response.sections)

        // Average progress of all sections, rounded to two decimal places (0 with no section)
        val totalProgress = if (profileFlows.isEmpty()) 0f
        else (profileFlows.map { it.progress }.sum() / profileFlows.size * 100).roundToInt() / 100f

        // The mapped objects are changed in place, so every section gets the same totalSections
        // and totalProgress; for progresses 0.5, 0.25 and 0.3333 the average is 0.3611, times 100
        // gives 36.11, which rounds to 36 and becomes 0.36.
        profileFlows.forEach { profileFlow ->
            profileFlow.totalSections = profileFlows.size
            // Position is zero-based and is taken from indexOf over the same list.
            profileFlow.position = profileFlows.indexOf(profileFlow)
            profileFlow.totalProgress = totalProgress
        }

        emit(profileFlows)
    }

    override suspend fun updateProfile(memberFileFileSubmit: ProfileMemberDocumentSubmit): Result<ProfileDocument> =
        safeApiCall {
            // Creates a new document; updateMember uses the same request mapper for its patch.
            val response = profileFlowRemoteDataSource.postDocumentFile(
                profileMemberDocumentSubmitToRequestMapper.map(
                    memberFileFileSubmit
                )
            )
            Result.Success(profileMemberDocumentResponseToEntityMapper.map(response))
        }

    override suspend fun updateMember(
        documentId: Int,
        memberFileFileSubmit: ProfileMemberDocumentSubmit
    ): Result<ProfileDocument> =
        safeApiCall {
            // documentId picks the existing document that receives the mapped request.
            val response = profileFlowRemoteDataSource.patchDocumentFile(
                documentId,
                profileMemberDocumentSubmitToRequestMapper.map(
                    memberFileFileSubmit
                )
            )
            Result.Success(profileMemberDocumentResponseToEntityMapper.map(response))
        }

    override suspend fun getMemberDocuments(memberProfileId: Int): Result<PagedList<ProfileDocument>> =
        safeApiCall {
            val response = profileFlowRemoteDataSource.getMemberDocuments(memberProfileId)
            // The remote response is mapped as a whole into a PagedList.
            Result.Success(profileMemberDocumentResponseToEntityPagedListMapper.map(response))
        }
}
