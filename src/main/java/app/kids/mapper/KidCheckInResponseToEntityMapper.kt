/*
 * Builds a KidCheckIn from its response. It copies id, resourceUri, status and reservationId
 * unchanged and converts the classroom with the injected classroom mapper.
 */
package app.kids.mapper

import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ClassroomResponse
import br.com.velrerix.data.network.model.kids.KidCheckInResponse
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.KidCheckIn

class KidCheckInResponseToEntityMapper(
    private val classroomResponseToEntityMapper: ObjectMapper<ClassroomResponse, Classroom>
) : Mapper<KidCheckInResponse, KidCheckIn> {

    override fun map(input: KidCheckInResponse): KidCheckIn {
        // KidResponseToEntityMapper runs an ObjectMapper for these types on both the pending and
        // the active check-in of a kid.
        return KidCheckIn(
            id = input.id,
            classroom = classroomResponseToEntityMapper.map(input.classroom),
            resourceUri = input.resourceUri,
            status = input.status,
            reservationId = input.reservationId
        )
    }
}
