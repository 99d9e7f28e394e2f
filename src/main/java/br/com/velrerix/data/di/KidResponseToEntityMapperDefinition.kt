package br.com.velrerix.data.di

import app.kids.mapper.ClassroomHistoryResponseToEntityMapper
import app.kids.mapper.ClassroomResponseToEntityMapper
import app.kids.mapper.GuardianResponseToEntityMapper
import app.kids.mapper.KidCheckInResponseToEntityMapper
import app.kids.mapper.KidResponseToEntityMapper
import app.kids.mapper.SettingsEntity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
import mapper.ObjectMapper
/**
 * All five collaborators come from scope and must be registered there or resolution throws.
 * Guardians, history and classrooms are wrapped in ListMapper, while settings and check-ins use
 * ObjectMapper, matching each constructor parameter's declared type.
 */
internal val KidResponseToEntityMapperDefinition: Function2<Scope, ParametersHolder, KidResponseToEntityMapper> =
    { scope: Scope, _: ParametersHolder ->
        KidResponseToEntityMapper(
            guardianResponseToEntityMapper = ListMapper(
                mapper = scope.get<GuardianResponseToEntityMapper>()
            ),
            tertiaryGroupResponseToEntityMapper = ObjectMapper(
                mapper = scope.get<SettingsEntity>()
            ),
            classroomHistoryResponseToEntityMapper = ListMapper(
                mapper = scope.get<ClassroomHistoryResponseToEntityMapper>()
            ),
            kidCheckInResponseToEntityMapper = ObjectMapper(
                mapper = scope.get<KidCheckInResponseToEntityMapper>()
            ),
            classRoomResponseListToEntityListMapper = ListMapper(
                scope.get<ClassroomResponseToEntityMapper>()
            )
        )
    }
