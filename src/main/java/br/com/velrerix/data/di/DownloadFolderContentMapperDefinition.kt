/*
 * Koin definition that builds a DownloadFolderContentMapper from the DownloadMapper and
 * DownloadFolderMapper registered in scope.
 */
package br.com.velrerix.data.di

import app.download.mapper.DownloadFolderContentMapper
import app.download.mapper.DownloadFolderMapper
import app.download.mapper.DownloadMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DownloadMapper fills downloadResponseToEntityMapper and DownloadFolderMapper fills
 * downloadFolderResponseToEntityMapper; both must be registered, or scope.get throws.
 */
internal val DownloadFolderContentMapperDefinition: Function2<Scope, ParametersHolder, DownloadFolderContentMapper> = {
    scope: Scope,
    _: ParametersHolder,
    ->
    DownloadFolderContentMapper(
        downloadResponseToEntityMapper = scope.get<DownloadMapper>(),
        downloadFolderResponseToEntityMapper = scope.get<DownloadFolderMapper>()
    )
}
