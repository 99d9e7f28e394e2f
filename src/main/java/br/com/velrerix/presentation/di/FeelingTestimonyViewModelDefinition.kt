/*
 * Koin factory for FeelingTestimonyViewModel, which is wired like the pray dialog: two positional
 * call parameters, a new FeelingDialogMapper, and one dependency taken from the scope by type.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.testimony.FeelingTestimonyViewModel
import feelingmapper.FeelingDialogMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeelingTestimonyViewModelDefinition :
    Function2<Scope, ParametersHolder, FeelingTestimonyViewModel> {
    /**
     * The arguments must arrive in this order, an Int at index 0 and a FeelingTypePresentation at
     * index 1, as in parametersOf(someInt, type).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FeelingTestimonyViewModel =
        FeelingTestimonyViewModel(
            holder.elementAt<Int>(0, Int::class),
            holder.elementAt(1, FeelingTypePresentation::class),
            FeelingDialogMapper(),
            scope.get()
        )
}
