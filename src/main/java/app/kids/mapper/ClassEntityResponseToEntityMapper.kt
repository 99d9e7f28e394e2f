/*
 * Converts a class response into a ClassEntity, copying id and resourceUri unchanged.
 */
package app.kids.mapper

import mapper.Mapper
import br.com.velrerix.data.network.model.kids.ClassEntityResponse
import br.com.velrerix.domain.model.kids.ClassEntity

class ClassEntityResponseToEntityMapper : Mapper<ClassEntityResponse, ClassEntity> {
    override fun map(input: ClassEntityResponse): ClassEntity {
        // A null description or publishedFor is stored as an empty string rather than null.
        return ClassEntity(
            id = input.id,
            description = input.description ?: "",
            publishedFor = input.publishedFor ?: "",
            resourceUri = input.resourceUri
        )
    }
}
