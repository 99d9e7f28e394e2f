/*
 * Builds a SyncWorker from two scope-resolved dependencies; the parameters holder is ignored, so
 * values passed at injection time never reach it.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.presentation.feeling.work_manager.SyncWorker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SyncWorkerDefinition =
    { scope: Scope, _: ParametersHolder ->
        SyncWorker(
            scope.get(),
            scope.get(),
        )
    }
