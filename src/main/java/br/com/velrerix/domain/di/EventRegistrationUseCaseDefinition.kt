/*
 * Koin definition building EventRegistrationUseCase, whose only constructor argument comes from
 * scope.get() and is matched against registered definitions by inferred type.
 */
package br.com.velrerix.domain.di

import events.EventRegistrationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventRegistrationUseCaseDefinition : Function2<Scope, ParametersHolder, EventRegistrationUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventRegistrationUseCase {
        return EventRegistrationUseCase(scope.get())
    }
}
