/*
 * Koin factory for DownloadLimitViewModel, in which its one dependency is looked up in the scope
 * by type and the call parameters are unused.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.download.fragments.download_limit.DownloadLimitViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DownloadLimitViewModelDefinition : Function2<Scope, ParametersHolder, DownloadLimitViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadLimitViewModel = DownloadLimitViewModel(
        scope.get()
    )
}
