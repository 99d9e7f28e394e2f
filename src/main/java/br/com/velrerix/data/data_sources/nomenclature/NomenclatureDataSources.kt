/*
 * Pairs the remote nomenclature list call with a local store that keeps only the last refresh time
 * in SessionManager under one key.
 */
package br.com.velrerix.data.data_sources.nomenclature

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.nomenclature.NomenclatureResponse
import session.SessionManager

interface NomenclatureRemoteDataSource {
    suspend fun getNomenclatures(): PagedListResponse<NomenclatureResponse>
}

/** When the nomenclature cache was last filled, kept in the app's preferences (0 = never). */
class NomenclatureLocalDataSource {
    fun getLastRefresh(): Long = SessionManager.getInstance().getLong(LAST_REFRESH, 0L)

    /**
     * Overwrites the one stored value; the time unit is whatever the caller passes.
     */
    fun setLastRefresh(time: Long) = SessionManager.getInstance().putLong(LAST_REFRESH, time)

    private companion object {
        const val LAST_REFRESH = "NOMENCLATURE_LAST_REFRESH"
    }
}
