/*
 * Serves nomenclature records from a local table and refills it from a remote source at most once
 * per 12 hours. refreshCache gates on shouldRefresh, fetches through safeRequest, maps the
 * response objects to entities and then to table rows, inserts them, and only then stores the
 * current time as the last refresh. A non-success result leaves both the table and the timestamp
 * unchanged, so the next call tries again.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.nomenclature.NomenclatureLocalDataSource
import br.com.velrerix.data.data_sources.nomenclature.NomenclatureRemoteDataSource
import br.com.velrerix.data.network.model.nomenclature.NomenclatureResponse
import br.com.velrerix.data.network.util.safeRequest
import br.com.velrerix.domain.model.nomeclature.NomenclatureType
import dao.NomenclatureDao
import entity.Nomenclature
import mapper.ListMapper
import mapper.Mapper
import app.live.repository.NomenclatureRepository
import dto.NomenclatureDto
import java.util.Calendar
import java.util.Date

class NomenclatureRepositoryImpl(
    private val nomenclatureRemoteDataSource: NomenclatureRemoteDataSource,
    private val nomenclatureLocalDataSource: NomenclatureLocalDataSource,
    private val nomenclatureDao: NomenclatureDao,
    private val nomenclatureResponseToEntityPagedListMapper: ListMapper<NomenclatureResponse, Nomenclature>,
    private val nomenclatureTableToEntityMapper: Mapper<NomenclatureDto, Nomenclature>,
    private val nomenclatureEntityToTableMapper: ListMapper<Nomenclature, NomenclatureDto>
) : NomenclatureRepository {

    override suspend fun getNomenclature(nomenclatureType: NomenclatureType): Nomenclature? {
        // Rows are keyed by the lowercased enum constant name, so a constant FOO is looked up as
        // "foo". A missing row yields null without calling the mapper.
        return nomenclatureDao.getByType(nomenclatureType.name.lowercase())?.let { nomenclatureTableToEntityMapper.map(it) }
    }

    suspend fun getNomenclaturesFromRemote(): Result<List<Nomenclature>> {
        return safeRequest {
            val response = nomenclatureRemoteDataSource.getNomenclatures()
            Result.Success(nomenclatureResponseToEntityPagedListMapper.map(response.objects))
        }
    }

    // The cache is considered stale 12 hours after the last refresh.
    fun shouldRefresh(): Boolean {
        val lastRefresh = nomenclatureLocalDataSource.getLastRefresh()

        // A stored value of 0 means no refresh has been recorded yet, so the data is fetched at
        // once.
        if (lastRefresh == 0L) return true

        val lastRefreshCalendar = Calendar.getInstance().apply {
            timeInMillis = lastRefresh
            add(Calendar.HOUR_OF_DAY, 12)
        }

        // Example: a last refresh at 08:00 gives a threshold of 20:00. At 19:59 the threshold is
        // still ahead and this returns false; from 20:00 on it returns true.
        return !lastRefreshCalendar.after(Calendar.getInstance())
    }

    override suspend fun refreshCache() {
        if (!shouldRefresh()) return

        when (val result = getNomenclaturesFromRemote()) {
            is Result.Success -> {
                saveNomenclatures(result.data)
                nomenclatureLocalDataSource.setLastRefresh(
                    Date().time
                )
            }

            else -> {
                /* no-op */
            }
        }
    }

    fun saveNomenclatures(nomenclatures: List<Nomenclature>) {
        nomenclatureDao.insertAll(*nomenclatureEntityToTableMapper.map(nomenclatures).toTypedArray())
    }
}
