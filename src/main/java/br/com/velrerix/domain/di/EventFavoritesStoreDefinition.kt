/*
 * Builds an EventFavoritesStore around a single dependency that Koin resolves from the scope.
 */
package br.com.velrerix.domain.di

import favorites.EventFavoritesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val EventFavoritesStoreDefinition =
    { scope: Scope, _: ParametersHolder ->
        EventFavoritesStore(scope.get())
    }
