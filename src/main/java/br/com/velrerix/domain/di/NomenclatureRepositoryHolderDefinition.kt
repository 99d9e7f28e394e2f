/*
 * Wraps the NomenclatureRepository resolved from the given Koin scope in a new
 * NomenclatureRepositoryHolder on each call, ignoring any passed parameters.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.nomenclature.NomenclatureRepositoryHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.NomenclatureRepository

public object NomenclatureRepositoryHolderDefinition : (Scope, ParametersHolder) -> NomenclatureRepositoryHolder by { scope, _ ->
    NomenclatureRepositoryHolder(scope.get<NomenclatureRepository>())
}
