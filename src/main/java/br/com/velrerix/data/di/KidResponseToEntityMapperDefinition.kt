package br.com.velrerix.data.di

import app.kids.mapper.ClassroomHistoryResponseToEntityMapper
import app.kids.mapper.ClassroomResponseToEntityMapper
import app.kids.mapper.GuardianResponseToEntityMapper
import app.kids.mapper.KidCheckInResponseToEntityMapper
import app.kids.mapper.KidResponseToEntityMapper
import app.kids.mapper.SettingsEntity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import q3.ListMapper2
import q3.ListProvider

/**
 * All five collaborators come from scope and must be registered there or resolution throws.
 * Guardians, history and classrooms are wrapped in ListMapper2, while settings and check-ins use
 * ListProvider, matching each constructor parameter's declared type.
 */
internal val KidResponseToEntityMapperDefinition: Function2<Scope, ParametersHolder, KidResponseToEntityMapper> =
    { scope: Scope, _: ParametersHolder ->
        KidResponseToEntityMapper(
            guardiansFactory = ListMapper2(
                factory = scope.get<GuardianResponseToEntityMapper>()
            ),
            settingsFactory = ListProvider(
                factory = scope.get<SettingsEntity>()
            ),
            historyFactory = ListMapper2(
                factory = scope.get<ClassroomHistoryResponseToEntityMapper>()
            ),
            checkInsFactory = ListProvider(
                factory = scope.get<KidCheckInResponseToEntityMapper>()
            ),
            classroomFactory = ListMapper2(
                scope.get<ClassroomResponseToEntityMapper>()
            )
        )
    }
