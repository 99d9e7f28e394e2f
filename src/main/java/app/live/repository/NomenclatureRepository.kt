package app.live.repository

import entity.Nomenclature
import br.com.velrerix.domain.model.nomeclature.NomenclatureType

interface NomenclatureRepository {
    /**
     * The nomenclature may be null and is not wrapped in Result.
     */
    suspend fun getNomenclature(nomenclatureType: NomenclatureType): Nomenclature?

    /** Fetches the church's names from the server when the cache is stale. */
    suspend fun refreshCache()
}
