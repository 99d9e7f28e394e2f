/*
 * Koin factory for FeelingSuccessViewModel, whose only argument is a FeelingSuccessPresentation
 * supplied by the caller rather than resolved from the scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.feeling.pages.success.FeelingSuccessPresentation
import br.com.velrerix.presentation.feeling.pages.success.FeelingSuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeelingSuccessViewModelDefinition : Function2<Scope, ParametersHolder, FeelingSuccessViewModel> {
    /**
     * The caller must pass the FeelingSuccessPresentation as parameter 0, for example
     * parametersOf(presentation).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FeelingSuccessViewModel = FeelingSuccessViewModel(
        holder.elementAt(0, FeelingSuccessPresentation::class)
    )
}
