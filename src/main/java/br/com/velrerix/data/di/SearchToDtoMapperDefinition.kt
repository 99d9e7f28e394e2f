/*
 * Koin definition lambda that builds a SearchToDtoMapper with no arguments each time it runs.
 */
package br.com.velrerix.data.di

import nomenclature.mapper.SearchToDtoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Public like its SearchFromDtoMapper counterpart.
 */
val SearchToDtoMapperDefinition: Scope.(ParametersHolder) -> SearchToDtoMapper = {
    SearchToDtoMapper()
}
