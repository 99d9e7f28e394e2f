/*
 * Builds a KidCheckout from its response. The id and resourceUri are copied, while the nested
 * child and classroom each go through their own injected ObjectMapper.
 */
package app.kids.mapper

import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ChildResponse
import br.com.velrerix.data.network.model.kids.ClassroomResponse
import br.com.velrerix.data.network.model.kids.KidCheckoutResponse
import br.com.velrerix.domain.model.kids.Child
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.KidCheckout

class KidCheckoutResponseToEntityMapper(
    private val childResponseToEntityMapper: ObjectMapper<ChildResponse, Child>,
    private val classroomResponseToEntityMapper: ObjectMapper<ClassroomResponse, Classroom>
) : Mapper<KidCheckoutResponse, KidCheckout> {

    override fun map(input: KidCheckoutResponse): KidCheckout {
        // KidsReservationResponseToEntityMapper takes mappers of the same two types, so a change
        // in how Child or Classroom is built shows up in both checkouts and reservations.
        return KidCheckout(
            id = input.id,
            resourceUri = input.resourceUri,
            child = childResponseToEntityMapper.map(input.child),
            classroom = classroomResponseToEntityMapper.map(input.classroom)
        )
    }
}
