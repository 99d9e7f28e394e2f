/*
 * Koin factory for FeelingContentViewModel, which takes nothing from the scope and builds the view
 * model only from a value the caller supplies.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.content.FeelingContentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeelingContentViewModelDefinition : Function2<Scope, ParametersHolder, FeelingContentViewModel> {
    /**
     * The caller must pass a FeelingTypePresentation as parameter 0, for example
     * parametersOf(type).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FeelingContentViewModel = FeelingContentViewModel(
        holder.elementAt(0, FeelingTypePresentation::class)
    )
}
