/*
 * Koin definition lambda that builds a ClassroomMapper with no arguments; injection parameters are
 * not read.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import v4.ClassroomMapper

private val ClassroomMapperDefinition: Scope.(ParametersHolder) -> ClassroomMapper = {
    ClassroomMapper()
}
