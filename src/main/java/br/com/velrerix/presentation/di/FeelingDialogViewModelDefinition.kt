/*
 * Koin factory for FeelingDialogViewModel, in which the first two dependencies are resolved from
 * the scope by type.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.feeling.pages.main.FeelingDialogViewModel
import feelingmapper.FeelingDialogMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeelingDialogViewModelDefinition : Function2<Scope, ParametersHolder, FeelingDialogViewModel> {
    /**
     * The FeelingDialogMapper comes from the scope, so each view model gets its own fresh
     * instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeelingDialogViewModel = FeelingDialogViewModel(
        scope.get(),
        scope.get(),
        FeelingDialogMapper()
    )
}
