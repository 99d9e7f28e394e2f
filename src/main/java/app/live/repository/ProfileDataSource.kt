/*
 * Contract for profile data: a stream of ProfileFlow lists, suspend updates of the profile or of
 * one member, and a member's paged documents.
 */
package app.live.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileFlow
import document.ProfileDocument
import document.ProfileMemberDocumentSubmit
import kotlinx.coroutines.flow.Flow
import paging.PagedList

interface ProfileDataSource {
    fun getProfileFlows(): Flow<List<ProfileFlow>>

    suspend fun updateProfile(submit: ProfileMemberDocumentSubmit): Result<ProfileDocument>

    /**
     * Takes the same submit type as updateProfile but applies it to the member with memberId.
     */
    suspend fun updateMember(
        memberId: Int,
        submit: ProfileMemberDocumentSubmit,
    ): Result<ProfileDocument>

    suspend fun getMemberDocuments(memberId: Int): Result<PagedList<ProfileDocument>>
}
