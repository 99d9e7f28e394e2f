/*
 * Koin definition for CellUseCaseWrapper; the wrapped dependency comes from scope.get(), keyed by
 * the constructor parameter's type at compile time.
 */
package br.com.velrerix.domain.di

import cell.CellUseCaseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CellUseCaseWrapperDefinition : Function2<Scope, ParametersHolder, CellUseCaseWrapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): CellUseCaseWrapper {
        return CellUseCaseWrapper(scope.get())
    }
}
