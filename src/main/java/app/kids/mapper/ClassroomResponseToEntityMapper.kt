/*
 * Turns a classroom response into a Classroom. The nested kidsClass goes to the injected class
 * mapper, and every other missing value is replaced with a default.
 */
package app.kids.mapper

import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ClassEntityResponse
import br.com.velrerix.data.network.model.kids.ClassroomResponse
import br.com.velrerix.domain.model.kids.ClassEntity
import br.com.velrerix.domain.model.kids.Classroom

class ClassroomResponseToEntityMapper(
    private val classEntityResponseToEntityMapper: ObjectMapper<ClassEntityResponse, ClassEntity>
) : Mapper<ClassroomResponse, Classroom> {
    override fun map(input: ClassroomResponse): Classroom {
        // Numbers default to 0 and text fields to an empty string. For example, a response with no
        // maxAge yields maxAge 0, so a missing limit and a real zero look the same afterwards.
        return Classroom(
            id = input.id ?: 0,
            title = input.title ?: "",
            frequency = input.frequency ?: "",
            weekday = input.weekday ?: "",
            kidsClass = classEntityResponseToEntityMapper.map(input.kidsClass),
            participantsLimit = input.participantsLimit ?: 0,
            resourceUri = input.resourceUri ?: "",
            startDate =  input.startDate ?: "",
            endDate =  input.endDate ?: "",
            minAge = input.minAge ?: 0,
            maxAge = input.maxAge ?: 0,
            status = input.status ?: "",
        )
    }
}
