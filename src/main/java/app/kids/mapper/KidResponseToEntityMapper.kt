/*
 * Assembles a domain Kid from a kid response by copying the plain fields and handing each nested
 * part to an injected mapper. Guardians and classroom history go through ListMappers, and the
 * tertiary group and the check-ins go through ObjectMappers. The available and booked classrooms
 * share one classroom ListMapper. Gender is resolved with Gender.fromValue, so the Kid holds the
 * enum form that KidEntityToRequestMapper later turns back into a value.
 */
package app.kids.mapper

import mapper.ListMapper
import mapper.Mapper
import mapper.ObjectMapper
import br.com.velrerix.data.network.model.kids.ClassroomHistoryResponse
import br.com.velrerix.data.network.model.kids.ClassroomResponse
import br.com.velrerix.data.network.model.kids.GuardianResponse
import br.com.velrerix.data.network.model.kids.KidCheckInResponse
import br.com.velrerix.data.network.model.kids.KidResponse
import br.com.velrerix.data.network.model.kids.TertiaryGroupResponse
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.ClassroomHistory
import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidCheckIn
import br.com.velrerix.domain.model.church.TertiaryGroup

/**
 * birthday becomes birthdate. age, membershipId,
 * className, tertiaryGroup and the classroom lists are never sent back by
 * KidEntityToRequestMapper.
 */
class KidResponseToEntityMapper(
    private val guardianResponseToEntityMapper: ListMapper<GuardianResponse, Guardian>,
    private val tertiaryGroupResponseToEntityMapper: ObjectMapper<TertiaryGroupResponse, TertiaryGroup>,
    private val classroomHistoryResponseToEntityMapper: ListMapper<ClassroomHistoryResponse, ClassroomHistory>,
    private val kidCheckInResponseToEntityMapper: ObjectMapper<KidCheckInResponse, KidCheckIn>,
    private val classRoomResponseListToEntityListMapper: ListMapper<ClassroomResponse, Classroom>
) : Mapper<KidResponse, Kid> {
    /**
     * Each call builds a fresh Kid with every nested value mapped again. The relatives,
     * classroomHistory, availableClassrooms and bookedClassrooms lists are handed to their
     * ListMappers as they arrive, without the empty-list default that KidEntityToRequestMapper
     * applies to relatives. The photo is kept exactly as the response gives it, while
     * KidEntityToRequestMapper later parses it as a Uri and encodes it through ImageEncoder before
     * sending. The age and membershipId values are copied here for display only.
     */
    override fun map(input: KidResponse): Kid {
        // checkInPending and checkInActive both go through the one injected check-in mapper.
        return Kid(
            id = input.id,
            fullName = input.fullName,
            nickname = input.nickname,
            birthdate = input.birthday,
            age = input.age,
            email = input.email,
            gender = Gender.fromValue(input.gender),
            hasAllergies = input.hasAllergies,
            allergies = input.allergies,
            hasFoodRestrictions = input.hasFoodRestrictions,
            foodRestrictions = input.foodRestrictions,
            hasSpecialNeeds = input.hasSpecialNeeds,
            specialNeeds = input.specialNeeds,
            observations = input.observations,
            photo = input.photo,
            showPhoto = input.showPhoto,
            relatives = guardianResponseToEntityMapper.map(input.relatives),
            resourceUri = input.resourceUri,
            tertiaryGroup = tertiaryGroupResponseToEntityMapper.map(input.tertiaryGroup),
            classroomHistory = classroomHistoryResponseToEntityMapper.map(input.classroomHistory),
            availableClassrooms = classRoomResponseListToEntityListMapper.map(input.availableClassrooms),
            checkInPending = kidCheckInResponseToEntityMapper.map(input.checkInPending),
            checkInActive = kidCheckInResponseToEntityMapper.map(input.checkInActive),
            membershipId = input.membershipId,
            className = input.className,
            bookedClassrooms = classRoomResponseListToEntityListMapper.map(input.bookedClassrooms),
            canGoAlone =  input.canGoAlone
        )
    }

}
