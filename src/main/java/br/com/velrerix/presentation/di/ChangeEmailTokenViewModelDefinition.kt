package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.settings.change_email.token.ChangeEmailTokenViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.user.lookup.GetUserByEmailUseCase
import app.user.lookup.GetUserByTokenUseCase

internal object ChangeEmailTokenViewModelDefinition : (Scope, ParametersHolder) -> ChangeEmailTokenViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ChangeEmailTokenViewModel {
        // The new e-mail must be passed as the first parameter and must be a String. Otherwise
        // destructuring the params fails before the view model exists.
        val (email: String) = params
        return ChangeEmailTokenViewModel(
            validateTokenUseCase = scope.get<GetUserByTokenUseCase>(),
            changeEmailUseCase = scope.get<GetUserByEmailUseCase>(),
            email = email,
        )
    }
}
