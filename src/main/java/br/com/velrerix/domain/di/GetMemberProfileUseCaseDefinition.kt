/*
 * Koin definition that builds GetMemberProfileUseCase around the MemberProfileRepository resolved
 * from the scope. It never reads the ParametersHolder argument.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.member.GetMemberProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.MemberProfileRepository

internal val GetMemberProfileUseCaseDefinition: Scope.(ParametersHolder) -> GetMemberProfileUseCase = {
    val repository = get<MemberProfileRepository>()

    GetMemberProfileUseCase(repository)
}
