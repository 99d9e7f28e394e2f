/*
 * Koin definition producing a FeelingNotificationManager; its one dependency comes from the scope,
 * and the lookup fails when no definition matches that type.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.presentation.feeling.notification.FeelingNotificationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FeelingNotificationManagerDefinition =
    { scope: Scope, _: ParametersHolder ->
        FeelingNotificationManager(
            scope.get(),
        )
    }
