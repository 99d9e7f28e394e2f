/*
 * Koin factory for LiveDetailViewModel that combines one call parameter, three dependencies
 * resolved from the scope and a resource mapper built from the Android context.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.live.LiveChannelUI
import br.com.velrerix.presentation.live.detail.LiveDetailViewModel
import livedetailmapper.LiveDetailResourceMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveDetailViewModelDefinition : Function2<Scope, ParametersHolder, LiveDetailViewModel> {
    /**
     * The caller must pass a LiveChannelUI at index 0, and LiveDetailResourceMapper receives the
     * Resources of androidContext(), which must have been registered when Koin started.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): LiveDetailViewModel =
        LiveDetailViewModel(
            holder.elementAt(0, LiveChannelUI::class),
            scope.get(),
            LiveDetailResourceMapper(scope.androidContext().resources),
            scope.get(),
            scope.get()
        )
}
