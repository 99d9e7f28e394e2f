/*
 * Supplies the Koin definition for the settings repository. invoke returns a lambda, so
 * registration calls SettingsRepositoryFactory() and Koin runs the lambda, creating fresh data
 * sources and mappers on each run. ListMapper lifts the single-item menu mapper to lists, and
 * PagedListMapper pairs ResponseMapper with a list mapper for the paged delete-account reasons.
 * The ParametersHolder is ignored.
 */
package br.com.velrerix.data.di

import app.settings.mapper.DeleteAccountPayloadToRequestMapper
import app.settings.mapper.DeleteAccountReasonResponseToEntityMapper
import app.settings.mapper.SettingsMenuItemResponseToEntityMapper
import br.com.velrerix.data.data_sources.settings.SettingsMenuRawDataSource
import br.com.velrerix.data.data_sources.settings.SettingsMenuRemoteDataSourceImpl
import br.com.velrerix.data.repository.SettingsRepositoryImpl
import mapper.ListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paging.PagedListMapper
import paging.ResponseMapper

object SettingsRepositoryFactory {

    /**
     * The settings menu comes from the raw resource and the account deletion from SettingsService,
     * the only scope dependency.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        SettingsRepositoryImpl(
            localDataSource = SettingsMenuRawDataSource(),
            remoteDataSource = SettingsMenuRemoteDataSourceImpl(service = scope.get()),
            settingsMenuItemResponseToEntityMapper = ListMapper(SettingsMenuItemResponseToEntityMapper()),
            deleteAccountPayloadToRequestMapper = DeleteAccountPayloadToRequestMapper(),
            deleteAccountReasonResponsePagedListToEntityMapper =
                PagedListMapper(ResponseMapper(), ListMapper(DeleteAccountReasonResponseToEntityMapper())),
        )
    }
}
