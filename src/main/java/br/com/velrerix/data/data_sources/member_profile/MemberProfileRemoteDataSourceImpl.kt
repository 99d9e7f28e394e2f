package br.com.velrerix.data.data_sources.member_profile

import br.com.velrerix.data.network.model.member_profile.ContestationRequest
import br.com.velrerix.data.network.model.member_profile.ContestationResponse
import br.com.velrerix.data.network.model.member_profile.MemberProfileRequest
import br.com.velrerix.data.network.model.member_profile.MemberProfileResponse
import br.com.velrerix.data.network.service.MemberProfileService
import retrofit2.HttpException

class MemberProfileRemoteDataSourceImpl(private val service: MemberProfileService) :
    MemberProfileRemoteDataSource {

    override suspend fun patchMemberProfile(id: String, request: MemberProfileRequest) {
        // Only the member's id is sent: the last segment of its resource URI, so
        // "/api/v1/member/42/" becomes "42"; an id without a slash is sent whole.
        val response = service.updateMemberProfile(id.trimEnd('/').substringAfterLast("/"), request.hashMap)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        // A 2xx reply is success, with or without a body; the body is not returned.
    }

    override suspend fun getMemberProfile(id: String): MemberProfileResponse {
        val response = service.getMemberProfile(id.trimEnd('/').substringAfterLast("/"))
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }

    override suspend fun sendContestation(request: ContestationRequest): ContestationResponse {
        val response = service.sendContestation(request)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }
}
