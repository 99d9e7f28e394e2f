/*
 * Fetches one district by number; totalLatestPreaches is turned to text and parsed, so its string
 * form must be an integer.
 */
package app.dallatix.usecase

import app.live.repository.DistrictRepository
import app.dallatix.model.Dallatix
import br.com.velrerix.common.model.Result

class PreachesByIdUseCase(
    private val repository: DistrictRepository,
    private val totalLatestPreaches: Any,
) : DallatixUseCase {
    override suspend fun execute(): Result<Dallatix> = repository.getDistrict(totalLatestPreaches.toString().toInt())
}
