/*
 * Creates an EventSubscriptionUseCase for Koin, filling the constructor's single parameter with
 * whatever the current scope resolves for that parameter's type.
 */
package br.com.velrerix.domain.di

import events.EventSubscriptionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventSubscriptionUseCaseDefinition : Function2<Scope, ParametersHolder, EventSubscriptionUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventSubscriptionUseCase {
        return EventSubscriptionUseCase(scope.get())
    }
}
