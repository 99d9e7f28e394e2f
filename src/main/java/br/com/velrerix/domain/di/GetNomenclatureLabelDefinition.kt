/*
 * Builds a GetNomenclatureLabelUseCase on the NewsRepository resolved from the given Koin scope;
 * the parameters are ignored.
 */
package br.com.velrerix.domain.di

import nomenclatureusecase.GetNomenclatureLabelUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.NewsRepository

public object GetNomenclatureLabelDefinition : (Scope, ParametersHolder) -> GetNomenclatureLabelUseCase by { scope, _ ->
    GetNomenclatureLabelUseCase(scope.get<NewsRepository>())
}
