/*
 * Builds a ChangeEmailViewModel from three objects resolved in the Koin scope: the Application, an
 * EmailValidator and a GetUserByEmailUseCase. The params holder is never read, so any parameters
 * passed are ignored.
 */
package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.presentation.settings.change_email.ChangeEmailViewModel

import app.settings.email.EmailValidator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.user.lookup.GetUserByEmailUseCase

internal object ChangeEmailViewModelDefinition : (Scope, ParametersHolder) -> ChangeEmailViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ChangeEmailViewModel(
        application = scope.get<Application>(),
        localEmailValidation = scope.get<EmailValidator>(),
        changeEmailUseCase = scope.get<GetUserByEmailUseCase>(),
    )
}
