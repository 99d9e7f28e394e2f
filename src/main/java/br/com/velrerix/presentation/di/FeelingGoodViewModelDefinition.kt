/*
 * Koin factory for FeelingGoodViewModel, which uses no scope dependencies and builds the view
 * model only from the caller's parameters.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.good.FeelingGoodViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeelingGoodViewModelDefinition : Function2<Scope, ParametersHolder, FeelingGoodViewModel> {
    /**
     * The caller must supply a FeelingTypePresentation at index 0, for example parametersOf(type).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FeelingGoodViewModel = FeelingGoodViewModel(
        holder.elementAt(0, FeelingTypePresentation::class)
    )
}
