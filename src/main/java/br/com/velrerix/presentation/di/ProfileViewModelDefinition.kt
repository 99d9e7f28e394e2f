/*
 * Builds a ProfileViewModel from six objects resolved in the Koin scope. The params are never
 * read.
 */
package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.domain.usecase.home.menu.GetMenuMoreUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import br.com.velrerix.presentation.profile.ProfileViewModel

import favorites.EventFavoritesStore

import app.profile.form.LoadFeelingsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import profile.ProfileRepository

internal object ProfileViewModelDefinition : (Scope, ParametersHolder) -> ProfileViewModel {
    /**
     * The scope is asked for the types written here, not ones matching the parameter names.
     * ProfileRepository goes in as hasLiveActiveUseCase, EventFavoritesStore as shareUseCase,
     * LoadFeelingsUseCase as getFeelingUseCase and ProfileProgressState as
     * updateBasicUserWithMemberUseCase.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ProfileViewModel(
        application = scope.get<Application>(),
        getMenuMoreUseCase = scope.get<GetMenuMoreUseCase>(),
        hasLiveActiveUseCase = scope.get<ProfileRepository>(),
        shareUseCase = scope.get<EventFavoritesStore>(),
        getFeelingUseCase = scope.get<LoadFeelingsUseCase>(),
        updateBasicUserWithMemberUseCase = scope.get<ProfileProgressState>(),
    )
}
