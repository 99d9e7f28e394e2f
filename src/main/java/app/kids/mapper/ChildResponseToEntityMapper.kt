/*
 * Copies a child response field by field into the domain Child. The response's fullname is read
 * into fullName, and nothing is defaulted or converted.
 */
package app.kids.mapper

import mapper.Mapper
import br.com.velrerix.data.network.model.kids.ChildResponse
import br.com.velrerix.domain.model.kids.Child

class ChildResponseToEntityMapper: Mapper<ChildResponse, Child> {
    override fun map(input: ChildResponse): Child {
        return Child(
            id = input.id,
            fullName = input.fullname,
            age = input.age,
            photo = input.photo,
            nickname = input.nickname,
            resourceUri = input.resourceUri
        )
    }
}
