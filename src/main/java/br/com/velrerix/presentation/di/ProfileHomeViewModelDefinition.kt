/*
 * Builds a ProfileHomeViewModel from the Application and three profile dependencies resolved in
 * the Koin scope, ignoring params.
 */
package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.domain.usecase.member.GetMemberProfileUseCase
import br.com.velrerix.domain.usecase.profile.GetProfileFlowsUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import br.com.velrerix.presentation.profile.home.page.ProfileHomeViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileHomeViewModelDefinition : (Scope, ParametersHolder) -> ProfileHomeViewModel {
    /**
     * The scope is asked for a ProfileProgressState, which is handed over as
     * updateBasicUserWithMemberUseCase. That type, together with GetProfileFlowsUseCase and
     * GetMemberProfileUseCase, must be registered or the call fails.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ProfileHomeViewModel(
        application = scope.get<Application>(),
        getProfileFlowsUseCase = scope.get<GetProfileFlowsUseCase>(),
        getMemberProfileUseCase = scope.get<GetMemberProfileUseCase>(),
        updateBasicUserWithMemberUseCase = scope.get<ProfileProgressState>(),
    )
}
