/*
 * Marks the given guardian as main for a kid remotely and emits the guardian mapped from the
 * response, following the same steps as guardian creation.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.defineMainGuardianFlow(
    guardian: Guardian,
    kidId: Int,
): Flow<Guardian> =
    flow {
        // Unlike guardian creation, the mapped guardian goes through the change-main mapper before
        // the remote call.
        val request =
            relativesChangeMainRequestMapper.map(guardianRequestMapper.map(guardian))
        val response = remoteDataSource.defineMainGuardian(kidId, request)
        val guardianResult = guardianResponseMapper.map(response)
        emit(guardianResult!!)
    }
