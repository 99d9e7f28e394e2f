/*
 * Koin definition lambda that constructs a ChildMapper with no arguments and ignores any injection
 * parameters.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import v4.ChildMapper

private val ChildMapperDefinition: Scope.(ParametersHolder) -> ChildMapper = {
    ChildMapper()
}
