/*
 * Declares the suspending remote calls for reading and patching a member profile and for sending a
 * contestation.
 */
package br.com.velrerix.data.data_sources.member_profile

import br.com.velrerix.data.network.model.member_profile.ContestationRequest
import br.com.velrerix.data.network.model.member_profile.ContestationResponse
import br.com.velrerix.data.network.model.member_profile.MemberProfileRequest
import br.com.velrerix.data.network.model.member_profile.MemberProfileResponse

interface MemberProfileRemoteDataSource {

    /**
     * Returns Unit, so a failed patch can reach callers only as a thrown exception.
     */
    suspend fun patchMemberProfile(id: String, request: MemberProfileRequest)

    suspend fun getMemberProfile(id: String): MemberProfileResponse

    suspend fun sendContestation(request: ContestationRequest): ContestationResponse

}
