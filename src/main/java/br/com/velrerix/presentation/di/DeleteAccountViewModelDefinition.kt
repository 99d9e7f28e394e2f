/*
 * Builds a DeleteAccountViewModel from two scope lookups and two positional params. The
 * DeleteAccountRepository from the scope is passed as getDeleteAccountReasonsUseCase.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.settings.delete_account.DeleteAccountViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import settings.DeleteAccountRepository
import settings.DeleteAccountUseCase

internal object DeleteAccountViewModelDefinition : (Scope, ParametersHolder) -> DeleteAccountViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): DeleteAccountViewModel {
        // Params are read by position: the first must be a Boolean and the second an Int, or
        // destructuring fails before any scope lookup. They reach the view model as
        // shouldNotifyUser and userType.
        val (closeWhenSuccess: Boolean, popUpTo: Int) = params
        return DeleteAccountViewModel(
            deleteAccountUseCase = scope.get<DeleteAccountUseCase>(),
            getDeleteAccountReasonsUseCase = scope.get<DeleteAccountRepository>(),
            shouldNotifyUser = closeWhenSuccess,
            userType = popUpTo,
        )
    }
}
