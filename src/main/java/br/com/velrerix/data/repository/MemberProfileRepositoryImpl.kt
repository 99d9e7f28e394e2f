/*
 * Loads, patches and submits member profile data through the remote data source, with each
 * operation wrapped in safeApiCall and returning a Result. Outgoing contestations go through
 * contestationRequestMapper to a network request. Profile and contestation responses go back
 * through their response mappers to domain models. No state is kept between calls, so the three
 * operations can be called in any order.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.member_profile.MemberProfileRemoteDataSource
import br.com.velrerix.data.network.model.member_profile.ContestationRequest
import br.com.velrerix.data.network.model.member_profile.ContestationResponse
import br.com.velrerix.data.network.model.member_profile.MemberProfileRequest
import br.com.velrerix.data.network.model.member_profile.MemberProfileResponse
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.domain.model.member_profile.MemberProfile
import contestation.Contestation
import mapper.Mapper
import app.live.repository.MemberProfileRepository

class MemberProfileRepositoryImpl(
    private val dataSource: MemberProfileRemoteDataSource,
    private val memberProfileResponseMapper: Mapper<MemberProfileResponse, MemberProfile>,
    private val contestationRequestMapper: Mapper<Contestation, ContestationRequest>,
    private val contestationResponseMapper: Mapper<ContestationResponse, Contestation>
) : MemberProfileRepository {

    /**
     * The caller's args map is sent unchanged inside MemberProfileRequest as a PATCH to
     * memberResourceUri, so only the keys it holds are sent.
     */
    override suspend fun updateMemberProfile(memberResourceUri: String, args: HashMap<String, Any?>): Result<Unit> =
        safeApiCall {
            val request = MemberProfileRequest(args)
            dataSource.patchMemberProfile(memberResourceUri, request)
            // Whatever patchMemberProfile returns is discarded, so reaching this line yields a
            // Unit success.
            Result.Success(Unit)
        }

    override suspend fun saveMemberProfileData(contestation: Contestation): Result<Contestation> =
        safeApiCall {
            val request = contestationRequestMapper.map(contestation)
            dataSource
                .sendContestation(request)
                .let {
                    // The caller gets the contestation rebuilt from the server's response, not the
                    // object it passed in.
                    Result.Success(contestationResponseMapper.map(it))
                }
        }

    override suspend fun getMemberProfile(memberResourceUri: String): Result<MemberProfile> =
        safeApiCall {
            dataSource
                .getMemberProfile(memberResourceUri)
                .let {
                    // The mapped profile comes wholly from the response for memberResourceUri.
                    Result.Success(memberProfileResponseMapper.map(it))
                }
        }
}
