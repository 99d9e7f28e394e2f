/*
 * Sends a kid as an update request and emits the mapped response; a null mapping result throws at
 * !! and nothing is emitted.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun KidsRepositoryImpl.patchKidBlock(
    kid: Kid,
    collector: FlowCollector<Kid>
) {
    val response = remoteDataSource.updateKid(kidRequestMapper.map(kid))
    collector.emit(kidResponseMapper.map(response)!!)
}
