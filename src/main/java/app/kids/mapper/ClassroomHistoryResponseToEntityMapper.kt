/*
 * Builds a ClassroomHistory from its response. It copies id and resourceUri and passes checkIn and
 * checkOut each through the injected datetime mapper.
 */
package app.kids.mapper

import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ClassroomHistoryResponse
import br.com.velrerix.data.network.model.kids.KidCheckInDatetimeResponse
import br.com.velrerix.domain.model.kids.ClassroomHistory
import br.com.velrerix.domain.model.kids.KidCheckInDatetime

class ClassroomHistoryResponseToEntityMapper(
    private val checkInDatetimeResponseToEntityMapper: ObjectMapper<KidCheckInDatetimeResponse, KidCheckInDatetime>
) : Mapper<ClassroomHistoryResponse, ClassroomHistory> {
    override fun map(input: ClassroomHistoryResponse): ClassroomHistory {
        // Check-in and check-out share one mapper, so any change to how a KidCheckInDatetime is
        // built affects both sides of the history alike.
        return ClassroomHistory(
            id = input.id ,
            resourceUri = input.resourceUri,
            checkIn = checkInDatetimeResponseToEntityMapper.map(input.checkIn),
            checkOut = checkInDatetimeResponseToEntityMapper.map(input.checkOut),
        )
    }
}
