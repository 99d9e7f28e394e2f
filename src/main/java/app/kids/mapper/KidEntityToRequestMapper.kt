/*
 * Builds the network request for a kid from a domain Kid. Most fields are copied as they are. The
 * photo string is parsed as a Uri and handed to ImageEncoder with the injected Context. Relatives
 * go through the injected guardian ListMapper.
 */
package app.kids.mapper

import android.content.Context
import android.net.Uri
import mapper.ListMapper
import mapper.Mapper
import app.util.ImageEncoder
import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.data.network.model.kids.KidRequest
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid

class KidEntityToRequestMapper(
    private val guardiansEntityToRequestMapper: ListMapper<Guardian, GuardianRequest>,
    private val context: Context
) : Mapper<Kid, KidRequest> {
    override fun map(input: Kid): KidRequest {
        // A missing or blank photo is sent as null; otherwise the image at that URI is encoded
        val encodedPhoto = if (input.photo.isNullOrBlank()) {
            null
        } else {
            ImageEncoder.encode(Uri.parse(input.photo), context)
        }

        // The birthdate is sent under the name birthday, and gender is sent as its value, or null
        // when gender is unset.
        return KidRequest(
            id = input.id,
            fullName = input.fullName,
            nickname = input.nickname,
            birthday = input.birthdate,
            email = input.email,
            gender = input.gender?.value,
            hasAllergies = input.hasAllergies,
            allergies = input.allergies,
            hasFoodRestrictions = input.hasFoodRestrictions,
            foodRestrictions = input.foodRestrictions,
            hasSpecialNeeds = input.hasSpecialNeeds,
            specialNeeds = input.specialNeeds,
            observations = input.observations,
            photo = encodedPhoto,
            showPhoto = input.showPhoto,
            relatives = guardiansEntityToRequestMapper.map(input.relatives ?: emptyList()),
            canGoAlone = input.canGoAlone
        )
    }
}
