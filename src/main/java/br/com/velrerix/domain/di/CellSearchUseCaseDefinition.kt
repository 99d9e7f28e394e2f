/*
 * Creates a CellSearchUseCase on Koin's request, taking its sole dependency from the scope by
 * type, so a missing binding fails here.
 */
package br.com.velrerix.domain.di

import cell.CellSearchUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CellSearchUseCaseDefinition : Function2<Scope, ParametersHolder, CellSearchUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CellSearchUseCase {
        return CellSearchUseCase(scope.get())
    }
}
