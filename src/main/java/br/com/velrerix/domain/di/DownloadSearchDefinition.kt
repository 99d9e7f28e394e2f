/*
 * Each call resolves DownloadRepository from the passed Koin scope and returns a new
 * DownloadSearchUseCase; the parameters are ignored.
 */
package br.com.velrerix.domain.di

import app.download.usecases.DownloadSearchUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.DownloadRepository

public object DownloadSearchDefinition : (Scope, ParametersHolder) -> DownloadSearchUseCase by { scope, _ ->
    DownloadSearchUseCase(scope.get<DownloadRepository>())
}
