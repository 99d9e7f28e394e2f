/*
 * Koin definition that produces a new CheckInUseCase on each invocation; its single constructor
 * argument is resolved from the scope, and call-time parameters are ignored.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.CheckInUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckInUseCaseDefinition : Function2<Scope, ParametersHolder, CheckInUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CheckInUseCase {
        return CheckInUseCase(scope.get())
    }
}
