package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.domain.usecase.home.menu.GetMenuProfileUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import br.com.velrerix.domain.usecase.user.UpdateUserPhotoUseCase
import br.com.velrerix.presentation.profile.menu.ProfileMenuViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves the Application and three profile dependencies from the scope. It asks for
 * UpdateUserPhotoUseCase, not GetUserUseCase, so that type must be registered.
 */
internal object ProfileMenuViewModelDefinition : (Scope, ParametersHolder) -> ProfileMenuViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ProfileMenuViewModel(
        application = scope.get<Application>(),
        getMenuProfileUseCase = scope.get<GetMenuProfileUseCase>(),
        updateUserPhotoUseCase = scope.get<UpdateUserPhotoUseCase>(),
        updateBasicUserWithMemberUseCase = scope.get<ProfileProgressState>(),
    )
}
