/*
 * Creates an EventDetailLoader for Koin, with its constructor dependency resolved from the scope;
 * Koin fails the lookup if nothing matches.
 */
package br.com.velrerix.domain.di

import events.EventDetailLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventDetailLoaderDefinition : Function2<Scope, ParametersHolder, EventDetailLoader> {
    override fun invoke(scope: Scope, params: ParametersHolder): EventDetailLoader {
        return EventDetailLoader(scope.get())
    }
}
