/*
 * Turns a Guardian into a delete request through two mappers, sends it for the given kid and emits
 * the mapped response.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun KidsRepositoryImpl.deleteGuardianFlow(kidId: Int, guardian: Guardian, collector: FlowCollector<Guardian>) {
    val data = guardianRequestMapper.map(guardian)
    val requestData = relativesChangeRequestMapper.map(data)
    val response = remoteDataSource.deleteGuardian(kidId, requestData)
    val mapped = guardianResponseMapper.map(response)

    // If the response maps to null, this throws instead of emitting.
    collector.emit(mapped!!)
}
