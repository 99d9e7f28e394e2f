/*
 * Copies the datetime and resourceUri of a classroom instance response into a ClassroomInstance.
 * The datetime is passed as is, without parsing.
 */
package app.kids.mapper

import app.kids.model.KidsModels.ClassroomInstance
import mapper.Mapper
import br.com.velrerix.data.network.model.kids.ClassroomInstanceResponse

class ClassroomInstanceResponseToEntityMapper : Mapper<ClassroomInstanceResponse, ClassroomInstance> {
    override fun map(input: ClassroomInstanceResponse): ClassroomInstance {
        return ClassroomInstance(
            datetime = input.datetime,
            resourceUri = input.resourceUri
        )
    }
}
