/*
 * Each call resolves NewsRepository from the passed scope and wraps it in a new
 * GetNomenclatureListUseCase, ignoring parameters.
 */
package br.com.velrerix.domain.di

import nomenclatureusecase.GetNomenclatureListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.NewsRepository

public object GetNomenclatureListDefinition : (Scope, ParametersHolder) -> GetNomenclatureListUseCase by { scope, _ ->
    GetNomenclatureListUseCase(scope.get<NewsRepository>())
}
