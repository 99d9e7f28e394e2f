/*
 * Supplies a Dallatix by returning whatever the repository reports as the current district,
 * unchanged.
 */
package app.dallatix.usecase

import app.live.repository.DistrictRepository
import app.dallatix.model.Dallatix
import br.com.velrerix.common.model.Result

class LatestPreachesUseCase(private val repository: DistrictRepository) : DallatixUseCase {
    override suspend fun execute(): Result<Dallatix> = repository.getCurrentDistrict()
}
