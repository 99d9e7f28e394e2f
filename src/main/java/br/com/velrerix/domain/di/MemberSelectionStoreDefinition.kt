/*
 * Each call resolves CellManagementRepository from the given scope and builds a new
 * MemberSelectionStore over it; the parameters are unused.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.MemberSelectionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object MemberSelectionStoreDefinition : (Scope, ParametersHolder) -> MemberSelectionStore by { scope, _ ->
    MemberSelectionStore(scope.get<CellManagementRepository>())
}
