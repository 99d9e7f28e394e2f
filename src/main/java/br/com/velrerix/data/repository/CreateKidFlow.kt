/*
 * Maps a Kid to a request, creates it remotely and emits the mapped response when the Flow is
 * collected; a null mapping result throws.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.createKidFlow(kid: Kid): Flow<Kid> =
    flow {
        val kidRequest = kidRequestMapper.map(kid)
        val kidResponse = remoteDataSource.createKid(kidRequest)
        val kidResult = kidResponseMapper.map(kidResponse)
        emit(kidResult!!)
    }
