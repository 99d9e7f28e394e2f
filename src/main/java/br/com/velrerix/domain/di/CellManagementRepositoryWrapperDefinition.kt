/*
 * Koin definition that wraps whatever CellManagementRepository the scope resolves in a
 * CellManagementRepositoryWrapper; the explicit type argument makes CellManagementRepository the
 * lookup key instead of relying on inference.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellmanagement.CellManagementRepositoryWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CellManagementRepositoryWrapperDefinition : Function2<Scope, ParametersHolder, CellManagementRepositoryWrapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): CellManagementRepositoryWrapper {
        return CellManagementRepositoryWrapper(scope.get<CellManagementRepository>())
    }
}
