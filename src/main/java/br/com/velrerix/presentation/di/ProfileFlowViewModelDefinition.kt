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
        // Params are read by position: the flow first, then its start step, then whether it is
        // ordered. Passing them in another order or with other types fails here, before any scope
        // lookup.
        val (flow: ProfileFlow, flowInfoStartStep: String, isOrdered: Boolean) = params
        return ProfileFlowViewModel(
            application = scope.get<Application>(),
            flow = flow,
            flowInfoStartStep = flowInfoStartStep,
            isOrdered = isOrdered,
            updateMemberProfileUseCase = scope.get<UpdateMemberProfileUseCase>(),
            updateDocumentFileUseCase = scope.get<UpdateDocumentFileUseCase>(),
            createDocumentFileUseCase = scope.get<CreateDocumentFileUseCase>(),
        )
    }
}
