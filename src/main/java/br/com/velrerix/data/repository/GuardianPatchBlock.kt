/*
 * Maps a guardian to a request, sends it through the remote update call, and emits the mapped
 * response into the given flow collector.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun KidsRepositoryImpl.patchGuardianBlock(
    guardian: Guardian,
    collector: FlowCollector<Guardian>
) {
    val request = guardianRequestMapper.map(guardian)
    val response = remoteDataSource.updateGuardian(request)
    collector.emit(guardianResponseMapper.map(response)!!)
}
