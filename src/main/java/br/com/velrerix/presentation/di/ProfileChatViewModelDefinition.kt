/*
 * Builds a ProfileChatViewModel by resolving a MemberDataUseCase from the Koin scope and passing
 * it as sendContestationUseCase. Params are not read, and a missing definition for that type makes
 * the call fail.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.usecase.member.MemberDataUseCase
import br.com.velrerix.presentation.profile.chat.page.ProfileChatViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileChatViewModelDefinition : (Scope, ParametersHolder) -> ProfileChatViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ProfileChatViewModel(
        sendContestationUseCase = scope.get<MemberDataUseCase>(),
    )
}
