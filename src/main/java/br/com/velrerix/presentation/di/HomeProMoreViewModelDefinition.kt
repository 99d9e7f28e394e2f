/*
 * Builds a HomeProMoreViewModel for Koin from a LoadFeelingsUseCase resolved in the calling scope.
 * Injection parameters are ignored, so none need be passed.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.home.pro.HomeProMoreViewModel
import app.profile.form.LoadFeelingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [HomeProMoreViewModel].
 */
internal object HomeProMoreViewModelDefinition : (Scope, ParametersHolder) -> HomeProMoreViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeProMoreViewModel =
        HomeProMoreViewModel(scope.get<LoadFeelingsUseCase>())
}
