/*
 * Fetches the kids configuration from the remote source, maps it to KidsConfig and emits it once.
 */
package br.com.velrerix.data.repository

import app.kids.KidsConfig
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun KidsRepositoryImpl.getKidsConfigFlow(collector: FlowCollector<KidsConfig>) {
    val response = remoteDataSource.getKidsConfig()
    val mapped = kidsConfigMapper.map(response)

    collector.emit(mapped)
}
