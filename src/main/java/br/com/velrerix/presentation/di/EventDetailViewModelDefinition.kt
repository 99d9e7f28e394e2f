/*
 * Builds an EventDetailViewModel from one caller-supplied event id and four dependencies resolved
 * from the Koin scope. The id comes from the parameters, and everything else comes from the scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.presentation.event.pages.detail.EventDetailViewModel
import events.CellSessionState
import events.EventDetailLoader
import favorites.EventFavoritesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [EventDetailViewModel].
 */
internal object EventDetailViewModelDefinition : (Scope, ParametersHolder) -> EventDetailViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventDetailViewModel {
        // The Int event id must be the first injection parameter. Koin fails resolution if it is
        // missing or has another type.
        val eventId = parameters.elementAt<Int>(0, Int::class)
        val eventDetailLoader = scope.get<EventDetailLoader>()
        val getUserUseCase = scope.get<GetUserUseCase>()
        val cellSessionState = scope.get<CellSessionState>()
        val eventFavoritesStore = scope.get<EventFavoritesStore>()
        // The favorites store is passed before the session state, even though it was resolved
        // after it.
        return EventDetailViewModel(
            eventId,
            eventDetailLoader,
            getUserUseCase,
            eventFavoritesStore,
            cellSessionState,
        )
    }
}
