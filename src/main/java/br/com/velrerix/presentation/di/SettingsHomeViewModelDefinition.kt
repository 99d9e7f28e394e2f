package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.presentation.settings.home.SettingsHomeViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import settings.SettingsRepository

/**
 * Builds SettingsHomeViewModel from the Application and SettingsRepository in the scope. Params
 * are ignored.
 */
internal object SettingsHomeViewModelDefinition : (Scope, ParametersHolder) -> SettingsHomeViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = SettingsHomeViewModel(
        app = scope.get<Application>(),
        settingsRepository = scope.get<SettingsRepository>(),
    )
}
