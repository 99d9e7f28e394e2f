/*
 * Extension on UserRepositoryImpl that sends a BasicUserPersonRequest for one user and wraps the
 * returned person in a Result.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.user.BasicUserPersonRequest
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.models.BasicUserPerson

suspend fun UserRepositoryImpl.patchUserRegisterBasicUser(
    userId: Int,
    userRequest: BasicUserPersonRequest,
): Result<BasicUserPerson> =
    safeApiCall {
        // This is the same data source overload as the photo-only patchUser in UserRepositoryImpl,
        // so both paths share it.
        val basicPerson = userRemoteDataSource.patchUser(userId, userRequest)
        Result.Success(basicPerson)
    }
