/*
 * Builds a NewsViewModel from two nomenclature use cases and the Application, all resolved from
 * the Koin scope, with no injection parameters read.
 */
package br.com.velrerix.presentation.di

import android.app.Application
import br.com.velrerix.presentation.news.list.NewsViewModel
import nomenclatureusecase.GetNomenclatureListUseCase
import nomenclatureusecase.GetNomenclatureOptionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [NewsViewModel].
 */
internal object NewsViewModelDefinition : (Scope, ParametersHolder) -> NewsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsViewModel {
        // Each get call infers the requested type from the declared local type, so these
        // declarations pick what Koin resolves.
        val application: Application = scope.get()
        val getNomenclatureOptionsUseCase: GetNomenclatureOptionsUseCase = scope.get()
        val getNomenclatureListUseCase: GetNomenclatureListUseCase = scope.get()
        return NewsViewModel(
            getNomenclatureOptionsUseCase,
            getNomenclatureListUseCase,
            application,
        )
    }
}
