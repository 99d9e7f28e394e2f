/*
 * Builds a ConfirmProfileViewModel by resolving the Application and three member or user use cases
 * from the Koin scope, ignoring params.
 */
package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.domain.usecase.member.GetMemberProfileUseCase
import br.com.velrerix.domain.usecase.user.UnlinkUserUseCase
import br.com.velrerix.domain.usecase.user.UpdateWasUserValidatedUseCase
import br.com.velrerix.presentation.profile.confirm_profile.ConfirmProfileViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfirmProfileViewModelDefinition : (Scope, ParametersHolder) -> ConfirmProfileViewModel {
    /**
     * The four scope lookups run in argument order, and if any of these types has no definition
     * the call fails before the view model is constructed.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ConfirmProfileViewModel(
        application = scope.get<Application>(),
        getMemberProfileUseCase = scope.get<GetMemberProfileUseCase>(),
        unlinkUserUseCase = scope.get<UnlinkUserUseCase>(),
        updateWasUserValidatedUseCase = scope.get<UpdateWasUserValidatedUseCase>(),
    )
}
