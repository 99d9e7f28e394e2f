/*
 * Koin definition that builds an AddGroupMemberUseCase, resolving its repository argument from the
 * given scope by the type the constructor expects.
 */
package br.com.velrerix.domain.di

import group.AddGroupMemberUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object AddGroupMemberUseCaseDefinition : Function2<Scope, ParametersHolder, AddGroupMemberUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        AddGroupMemberUseCase(
            repository = scope.get(),
        )
}
