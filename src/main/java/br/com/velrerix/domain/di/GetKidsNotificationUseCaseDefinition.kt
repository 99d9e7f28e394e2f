/*
 * Provides Koin with a GetKidsNotificationUseCase whose repository is fetched from the scope;
 * injection parameters are accepted only to fit the definition signature.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.GetKidsNotificationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetKidsNotificationUseCaseDefinition : Function2<Scope, ParametersHolder, GetKidsNotificationUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ) = GetKidsNotificationUseCase(
        repository = scope.get(),
    )
}
