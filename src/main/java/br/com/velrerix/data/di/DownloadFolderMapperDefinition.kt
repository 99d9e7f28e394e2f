/*
 * Koin definition for DownloadFolderMapper, which takes no constructor arguments; scope and
 * parameters are ignored and a new instance is returned.
 */
package br.com.velrerix.data.di

import app.download.mapper.DownloadFolderMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DownloadFolderMapperDefinition: Function2<Scope, ParametersHolder, DownloadFolderMapper> = {
    _: Scope,
    _: ParametersHolder,
    ->
    DownloadFolderMapper()
}
