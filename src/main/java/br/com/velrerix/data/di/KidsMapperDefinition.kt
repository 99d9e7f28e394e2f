/*
 * Koin definition lambda that creates a KidsMapper with no constructor arguments, ignoring the
 * parameters holder.
 */
package br.com.velrerix.data.di

import kids.KidsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val KidsMapperDefinition: Scope.(ParametersHolder) -> KidsMapper = {
    KidsMapper()
}
