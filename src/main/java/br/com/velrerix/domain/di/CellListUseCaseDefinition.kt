/*
 * Koin definition for CellListUseCase: its one constructor argument is pulled from the calling
 * scope, matched by the declared parameter type.
 */
package br.com.velrerix.domain.di

import cell.CellListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CellListUseCaseDefinition : Function2<Scope, ParametersHolder, CellListUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CellListUseCase {
        return CellListUseCase(scope.get())
    }
}
