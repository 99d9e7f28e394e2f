package br.com.velrerix.presentation.di

import android.app.Application

import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.domain.usecase.member.UpdateMemberProfileUseCase
import br.com.velrerix.domain.usecase.profile.CreateDocumentFileUseCase
import br.com.velrerix.domain.usecase.profile.UpdateDocumentFileUseCase
import br.com.velrerix.presentation.profile.flow.ProfileFlowViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileFlowViewModelDefinition : (Scope, ParametersHolder) -> ProfileFlowViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ProfileFlowViewModel {
        // Params are read by position: page first, then nextStep, then closeScreen. Passing them
        // in another order or with other types fails here, before any scope lookup.
        val (page: ProfileFlow, nextStep: String, closeScreen: Boolean) = params
        return ProfileFlowViewModel(
            app = scope.get<Application>(),
            page = page,
            nextStep = nextStep,
            closeScreen = closeScreen,
            updateMemberProfileUseCase = scope.get<UpdateMemberProfileUseCase>(),
            updateDocumentFileUseCase = scope.get<UpdateDocumentFileUseCase>(),
            createDocumentFileUseCase = scope.get<CreateDocumentFileUseCase>(),
        )
    }
}
