/*
 * Implements BasicUserPersonRepository by passing each operation to its single
 * UserRemoteDataSource. Suspend methods build a Result inside safeApiCall. Flow methods return
 * cold flows that run the remote call inside safeApiFlowCall only when collected, and emit once
 * after the call returns. The public data source is also read by the patch extension functions in
 * this package.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.user.UserRemoteDataSource
import br.com.velrerix.data.network.model.change_email.ChangeEmailRequest
import br.com.velrerix.data.network.model.change_email.ValidateTokenRequest
import br.com.velrerix.data.network.model.user.BasicUserPersonRequest
import br.com.velrerix.data.network.model.user.BasicUserPhotoRequest
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.data.network.util.safeApiFlowCall
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.UpdateBasicUserPersonRequest
import app.live.repository.BasicUserPersonRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.model.user.UserPhoto

class UserRepositoryImpl(val userRemoteDataSource: UserRemoteDataSource) : BasicUserPersonRepository {
    /**
     * Collectors get one Unit as a completion signal, and only after the remote patch returns.
     */
    override suspend fun patchWasUserValidated(userId: Int, wasUserValidated: Boolean): Flow<Unit> =
        flow {
            safeApiFlowCall {
                userRemoteDataSource.patchWasUserValidated(userId, wasUserValidated)
                emit(Unit)
            }
        }

    override suspend fun patchUser(
        userId: Int,
        photo: UserPhoto,
    ): Result<BasicUserPerson> {
        // Copies content type, file and name from the UserPhoto in positional order.
        val basicUserPhotoRequest =
            BasicUserPhotoRequest(
                photo.contentType,
                photo.file,
                photo.name,
            )
        // Only the photo is sent, because the second request field is null.
        val requestBasicInfo =
            BasicUserPersonRequest(
                basicUserPhotoRequest,
                null,
            )
        return safeApiCall {
            val basicPerson = userRemoteDataSource.patchUser(userId, requestBasicInfo)
            Result.Success(basicPerson)
        }
    }

    /**
     * There is no safeApiCall wrapper here: the data source's result type passes through, and
     * anything it throws propagates to the caller.
     */
    override suspend fun getUser(userId: Long) = userRemoteDataSource.getUser(userId)

    override fun getUserByToken(token: String): Flow<BasicUserPerson> =
        flow {
            safeApiFlowCall {
                with(userRemoteDataSource) {
                    // The person comes from validating the token, not from an id lookup, and is
                    // emitted once.
                    emit(validateToken(ValidateTokenRequest(token)))
                }
            }
        }

    override fun unlockUser(token: String) =
        flow {
            // The labelled return only ends the builder block, so this behaves like the other flow
            // methods.
            return@flow safeApiFlowCall {
                userRemoteDataSource.unblockUser(token)
                emit(Unit)
            }
        }

    override fun getUserByEmail(email: String): Flow<Unit> =
        flow {
            safeApiFlowCall {
                // This sends a change-email request for the given address and emits Unit; no user
                // is fetched or returned.
                userRemoteDataSource.changeEmail(ChangeEmailRequest(email))
                emit(Unit)
            }
        }

    /**
     * This overload is not suspend and emits a Result.Success, unlike the suspend patchUser, which
     * returns a Result directly.
     */
    override fun patchUser(id: Long, request: UpdateBasicUserPersonRequest): Flow<Result<BasicUserPerson>> =
        flow {
            safeApiFlowCall {
                val updatedPerson = userRemoteDataSource.patchUser(id, request)
                emit(Result.Success(updatedPerson))
            }
        }

    /**
     * This is suspend but only builds the flow; the unlink runs at collection time and emits the
     * response's memberResourceUri.
     */
    override suspend fun unlinkUser(userId: Int) =
        flow {
            safeApiFlowCall {
                val result = userRemoteDataSource.unlinkUser(userId)
                emit(result.memberResourceUri)
            }
        }
}
