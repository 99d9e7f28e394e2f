package app.live.repository

import app.dallatix.model.Dallatix as Dallatix2
import br.com.velrerix.common.model.Result

interface DistrictRepository {
    /**
     * Districts come back as Dallatix2, wrapped in Result.
     */
    suspend fun getDistrict(id: Int): Result<Dallatix2>

    suspend fun getCurrentDistrict(): Result<Dallatix2>
}
