/*
 * Builds a KidCheckInDatetime from its response. The id, resourceUri, validatedDatetime and status
 * are copied unchanged, and validatedDatetime keeps the response's own form rather than being
 * parsed.
 */
package app.kids.mapper

import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ClassroomResponse
import br.com.velrerix.data.network.model.kids.KidCheckInDatetimeResponse
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.KidCheckInDatetime

class KidCheckInDatetimeResponseToEntityMapper(
    private val classroomResponseToEntityMapper: ObjectMapper<ClassroomResponse, Classroom>
) : Mapper<KidCheckInDatetimeResponse, KidCheckInDatetime> {
    /**
     * ClassroomHistoryResponseToEntityMapper takes an ObjectMapper for this pair of types and runs
     * it for both the check-in and the check-out entry of a history.
     */
    override fun map(input: KidCheckInDatetimeResponse): KidCheckInDatetime {
        // The classroom goes through the
        // injected classroom mapper.
        return KidCheckInDatetime(
            id = input.id,
            resourceUri = input.resourceUri,
            classroom = classroomResponseToEntityMapper.map(input.classroom),
            validatedDatetime = input.validatedDatetime,
            status = input.status
        )
    }
}
