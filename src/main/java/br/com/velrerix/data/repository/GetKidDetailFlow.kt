/*
 * Fetches one kid by an id that may be null and emits it mapped to Kid.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun KidsRepositoryImpl.getKidDetailFlow(id: Int?, collector: FlowCollector<Kid>) {
    val response = remoteDataSource.getKid(id)
    val mapped = kidResponseMapper.map(response)

    // If the mapping is null, this throws and nothing is emitted.
    collector.emit(mapped!!)
}
