/*
 * Koin definition whose invoke builds a new SettingsEntity and ignores both the scope and the
 * parameters.
 */
package br.com.velrerix.data.di

import app.kids.mapper.SettingsEntity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsEntityDefinition : (Scope, ParametersHolder) -> SettingsEntity {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SettingsEntity()
}
