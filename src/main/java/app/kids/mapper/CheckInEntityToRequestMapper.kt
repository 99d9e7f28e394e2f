package app.kids.mapper

import app.kids.model.KidsModels.CheckInPayload
import app.kids.model.KidsModels.CheckInRequest2
import app.mapper.Mappers.DownloadCategoryMapper
import app.mapper.Mappers.Mapper
import br.com.velrerix.data.network.model.kids.CheckInRequest
import br.com.velrerix.data.network.model.kids.CheckRequest

/**
 * Builds the check-in request. The id passes through unchanged, and each payload becomes a
 * CheckRequest through the injected DownloadCategoryMapper.
 */
class CheckInEntityToRequestMapper(
    private val checkInEntityToRequestMapper: DownloadCategoryMapper<CheckInPayload, CheckRequest>
) : Mapper<CheckInRequest2, CheckInRequest> {
    override fun map(input: CheckInRequest2): CheckInRequest {
        return CheckInRequest(
            id = input.id,
            payloads = checkInEntityToRequestMapper.map(input.payloads)
        )
    }
}
