/*
 * Extension on UserRepositoryImpl that sends one user's basic-info patch to the remote data source
 * inside safeApiCall.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.user.BasicUserPersonBasicInfoRequest
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.models.BasicUserPerson

suspend fun UserRepositoryImpl.patchUserBasicInfo(
    userId: Int,
    userRequest: BasicUserPersonBasicInfoRequest,
): Result<BasicUserPerson> =
    safeApiCall {
        val basicPerson = userRemoteDataSource.patchUserBasicInfo(userId, userRequest)
        // This line is reached only if the remote call returns without throwing, so Success always
        // holds the returned person.
        Result.Success(basicPerson)
    }
