/*
 * Creates a guardian for the given kid remotely inside a cold Flow and emits the guardian mapped
 * back from the response.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.createGuardianFlow(
    guardian: Guardian,
    kidId: Int,
): Flow<Guardian> =
    flow {
        // The guardian passes through two mappers in turn, and the second one's output is what the
        // remote call receives.
        val request =
            relativesRequestMapper.map(guardianRequestMapper.map(guardian))
        val response = remoteDataSource.createGuardian(kidId, request)
        val guardianResult = guardianResponseMapper.map(response)
        emit(guardianResult!!)
    }
