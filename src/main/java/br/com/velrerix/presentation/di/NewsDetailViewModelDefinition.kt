/*
 * Koin factory for NewsDetailViewModel, which resolves both of its constructor dependencies from
 * the scope by type and ignores the call parameters.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.news.detail.NewsDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsDetailViewModelDefinition : Function2<Scope, ParametersHolder, NewsDetailViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsDetailViewModel = NewsDetailViewModel(
        scope.get(),
        scope.get()
    )
}
