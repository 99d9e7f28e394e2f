/*
 * Supplies a function object that Koin can call to create the view model. Both dependencies are
 * looked up on each invocation, so a missing definition surfaces only when the view model is
 * requested.
 */
package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.presentation.settings.home.SettingsHomeViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import usecase.GetSettingsMenuUseCase

/**
 * Builds SettingsHomeViewModel from the Application and GetSettingsMenuUseCase in the scope. Params
 * are ignored.
 */
internal object SettingsHomeViewModelDefinition : (Scope, ParametersHolder) -> SettingsHomeViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = SettingsHomeViewModel(
        application = scope.get<Application>(),
        getSettingsMenuUseCase = scope.get<GetSettingsMenuUseCase>(),
    )
}
