package kids

import br.com.velrerix.data.network.model.kids.ReservationRequest
import br.com.velrerix.domain.model.kids.Reservation
import mapper.Mapper

/** A reservation to create: the classroom's and the kid's resource URIs. */
class KidsAgeGroupMapper : Mapper<Reservation, ReservationRequest> {
    override fun map(input: Reservation) = ReservationRequest(classroom = input.classroomUri, kid = input.kidUri)
}
