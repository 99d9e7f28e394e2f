/*
 * Koin factory function that looks up NewsRepository in the scope and returns a fresh
 * GetNomenclatureOptionsUseCase on every call.
 */
package br.com.velrerix.domain.di

import nomenclatureusecase.GetNomenclatureOptionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.NewsRepository

public object GetNomenclatureOptionsDefinition : (Scope, ParametersHolder) -> GetNomenclatureOptionsUseCase by { scope, _ ->
    GetNomenclatureOptionsUseCase(scope.get<NewsRepository>())
}
