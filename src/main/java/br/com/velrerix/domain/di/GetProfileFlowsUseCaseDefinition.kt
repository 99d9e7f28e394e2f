/*
 * Builds GetProfileFlowsUseCase from the ProfileDataSource that the calling scope resolves. It
 * does not read parameters passed at injection.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.profile.GetProfileFlowsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.ProfileDataSource

internal val GetProfileFlowsUseCaseDefinition: Scope.(ParametersHolder) -> GetProfileFlowsUseCase = {
    GetProfileFlowsUseCase(get<ProfileDataSource>())
}
