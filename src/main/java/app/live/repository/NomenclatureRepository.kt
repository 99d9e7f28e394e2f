package app.live.repository

import app.nomenclature.Nomenclature
import br.com.velrerix.domain.model.nomeclature.NomenclatureType

interface NomenclatureRepository {
    /**
     * The nomenclature may be null and is not wrapped in Result.
     */
    suspend fun getNomenclature(nomenclatureType: NomenclatureType): Nomenclature?
}
