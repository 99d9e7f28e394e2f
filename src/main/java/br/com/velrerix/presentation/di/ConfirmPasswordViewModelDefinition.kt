/*
 * Creates a ConfirmPasswordViewModel with no dependencies. Neither the scope nor the params are
 * read, and each invocation returns a new instance.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.confirm_password.ConfirmPasswordViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfirmPasswordViewModelDefinition : (Scope, ParametersHolder) -> ConfirmPasswordViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ConfirmPasswordViewModel()
}
