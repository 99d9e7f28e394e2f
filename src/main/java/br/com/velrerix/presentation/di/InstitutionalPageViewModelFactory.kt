/*
 * Builds an InstitutionalPageViewModel for Koin from a device use case wrapper and the
 * application, both resolved from the scope; parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.institutionalpage.InstitutionalPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InstitutionalPageViewModelFactory : (Scope, ParametersHolder) -> InstitutionalPageViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        InstitutionalPageViewModel(
            deviceUseCaseWrapper = scope.get(),
            application = scope.get()
        )
}
