/*
 * Koin definition lambda that builds a new CheckInResponseToEntityMapper with no constructor
 * arguments each time it runs.
 */
package br.com.velrerix.data.di

import app.kids.mapper.CheckInResponseToEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Internal, so it can be registered only from within this module.
 */
internal val CheckInResponseToEntityMapperDefinition: Scope.(ParametersHolder) -> CheckInResponseToEntityMapper = {
    CheckInResponseToEntityMapper()
}
