/*
 * Koin definition lambda that creates a SearchFromDtoMapper with no arguments; passed injection
 * parameters are ignored.
 */
package br.com.velrerix.data.di

import nomenclature.mapper.SearchFromDtoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Declared without a visibility modifier, so it is public.
 */
val SearchFromDtoMapperDefinition: Scope.(ParametersHolder) -> SearchFromDtoMapper = {
    SearchFromDtoMapper()
}
