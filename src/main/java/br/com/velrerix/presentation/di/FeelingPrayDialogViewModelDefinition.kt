/*
 * Koin factory for FeelingPrayDialogViewModel that combines two positional call parameters, a
 * newly constructed FeelingDialogMapper and one dependency resolved from the scope by type.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.pages.pray.FeelingPrayDialogViewModel
import feelingmapper.FeelingDialogMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeelingPrayDialogViewModelDefinition :
    Function2<Scope, ParametersHolder, FeelingPrayDialogViewModel> {
    /**
     * The order is fixed by these indices, so the caller must pass an Int first and a
     * FeelingTypePresentation second, as in parametersOf(someInt, type).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FeelingPrayDialogViewModel =
        FeelingPrayDialogViewModel(
            holder.elementAt<Int>(0, Int::class),
            holder.elementAt(1, FeelingTypePresentation::class),
            FeelingDialogMapper(),
            scope.get()
        )
}
