/*
 * Builds a DailyNotificationScheduler from three scope lookups, each resolved by the type of the
 * constructor parameter in the same position.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.presentation.feeling.work_manager.DailyNotificationScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DailyNotificationSchedulerDefinition =
    { scope: Scope, _: ParametersHolder ->
        DailyNotificationScheduler(
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
