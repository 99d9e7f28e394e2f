/*
 * Builds a LiveDetailAskForPrayerViewModel for Koin. It combines a Boolean that the caller
 * supplies as an injection parameter with one dependency resolved from the scope by its declared
 * type.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.live.detail.askforprayer.LiveDetailAskForPrayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveDetailAskForPrayerViewModelDefinition : (Scope, ParametersHolder) -> LiveDetailAskForPrayerViewModel {
    /**
     * The flag is read by position 0 and checked as a Boolean, so the caller must put it first, as
     * in parametersOf(true).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        LiveDetailAskForPrayerViewModel(
            // First injection parameter, passed by the caller
            holder.elementAt<Boolean>(0, Boolean::class),
            scope.get(),
        )
}
