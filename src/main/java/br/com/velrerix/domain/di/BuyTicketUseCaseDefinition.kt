/*
 * Builds a BuyTicketUseCase for Koin, resolving its single constructor dependency from the
 * requesting scope by the parameter's inferred type.
 */
package br.com.velrerix.domain.di

import usecase.BuyTicketUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuyTicketUseCaseDefinition : Function2<Scope, ParametersHolder, BuyTicketUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): BuyTicketUseCase {
        return BuyTicketUseCase(scope.get())
    }
}
