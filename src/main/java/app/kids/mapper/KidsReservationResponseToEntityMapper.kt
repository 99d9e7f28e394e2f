/*
 * Builds a KidsReservation from its response. The id and resourceUri are copied, and the nested
 * classroom and child each go through their own injected ObjectMapper.
 */
package app.kids.mapper

import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ChildResponse
import br.com.velrerix.data.network.model.kids.ClassroomResponse
import br.com.velrerix.data.network.model.kids.KidsReservationResponse
import br.com.velrerix.domain.model.kids.Child
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.KidsReservation

class KidsReservationResponseToEntityMapper(
    private val childResponseToEntityMapper: ObjectMapper<ChildResponse, Child>,
    private val classroomResponseToEntityMapper: ObjectMapper<ClassroomResponse, Classroom>
) : Mapper<KidsReservationResponse, KidsReservation> {
    override fun map(input: KidsReservationResponse): KidsReservation {
        // KidCheckoutResponseToEntityMapper takes mappers of the same two types, so a reservation
        // and a checkout describe child and classroom with the same domain models.
        return KidsReservation(
            id = input.id,
            resourceUri = input.resourceUri,
            classroom = classroomResponseToEntityMapper.map(input.classroom),
            child = childResponseToEntityMapper.map(input.child),
        )
    }

}
