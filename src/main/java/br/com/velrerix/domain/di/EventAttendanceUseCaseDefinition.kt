/*
 * Builds an EventAttendanceUseCase whenever Koin resolves it, handing the constructor one
 * dependency looked up in the scope by its expected type.
 */
package br.com.velrerix.domain.di

import events.EventAttendanceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventAttendanceUseCaseDefinition : Function2<Scope, ParametersHolder, EventAttendanceUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventAttendanceUseCase {
        return EventAttendanceUseCase(scope.get())
    }
}
