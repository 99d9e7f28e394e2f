/*
 * Ignores the scope and gives ItemCacheUseCase a newly constructed ItemCache, so each time this
 * lambda runs it creates its own cache.
 */
package br.com.velrerix.domain.di

import cache.ItemCache
import item.ItemCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ItemCacheUseCaseDefinition =
    { _: Scope, _: ParametersHolder ->
        ItemCacheUseCase(
            ItemCache(),
        )
    }
