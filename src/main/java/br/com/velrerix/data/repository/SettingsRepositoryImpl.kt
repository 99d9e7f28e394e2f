/*
 * Implements MenuRepository by reading settings menu items from a local source and fetching
 * delete-account reasons and performing account deletion through a remote source, with injected
 * mappers converting between network and domain models. Menu items are returned synchronously,
 * while the two remote operations return cold flows that do their work on Dispatchers.IO only once
 * collected. The delete request is built when deleteUserAccount is called, before any collection.
 */
package br.com.velrerix.data.repository

import android.content.Context
import br.com.velrerix.data.data_sources.settings.SettingsMenuDataSource
import br.com.velrerix.data.data_sources.settings.SettingsMenuRemoteDataSource
import br.com.velrerix.data.network.model.settings.DeleteAccountPayloadRequest
import br.com.velrerix.data.network.model.settings.DeleteAccountReasonResponse
import br.com.velrerix.data.network.model.settings.SettingsMenuItemResponse
import br.com.velrerix.data.network.util.executeRequest
import br.com.velrerix.models.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import paging.PagedList
import paging.PagedListMapper
import mapper.ListMapper
import mapper.Mapper
import menu.DeleteAccountPayload
import menu.DeleteAccountReason
import br.com.velrerix.domain.model.settings.SettingsMenuItem
import app.live.repository.MenuRepository

class SettingsRepositoryImpl(
    private val localDataSource: SettingsMenuDataSource,
    private val remoteDataSource: SettingsMenuRemoteDataSource,
    private val settingsMenuItemResponseToEntityMapper: ListMapper<SettingsMenuItemResponse, SettingsMenuItem>,
    private val deleteAccountPayloadToRequestMapper: Mapper<DeleteAccountPayload, DeleteAccountPayloadRequest>,
    private val deleteAccountReasonResponsePagedListToEntityMapper: PagedListMapper<DeleteAccountReasonResponse, DeleteAccountReason>,
) : MenuRepository {
    /**
     * Runs synchronously on the caller's thread; the context is only handed on to the local
     * source.
     */
    override fun getMenuItems(context: Context): List<SettingsMenuItem> {
        return settingsMenuItemResponseToEntityMapper.map(localDataSource.getMenuItems(context))
    }

    override fun getDeleteAccountReasons(group: Int): Flow<PagedList<DeleteAccountReason>> {
        // Nothing is fetched until collection, and flowOn moves the remote call and the mapping
        // for the given group onto Dispatchers.IO.
        return flow {
            emit(
                deleteAccountReasonResponsePagedListToEntityMapper.map(
                    remoteDataSource.getDeleteAccountReasons(group),
                ),
            )
        }.flowOn(Dispatchers.IO)
    }

    override fun deleteUserAccount(deleteAccountPayload: DeleteAccountPayload): Flow<Message> {
        // Mapping runs at call time outside the flow, so a mapper failure is thrown to the caller
        // here rather than to the collector.
        val request = deleteAccountPayloadToRequestMapper.map(deleteAccountPayload)
        return flow {
            // The emit sits inside executeRequest, so whatever handling it applies covers both the
            // remote call and the emission.
            executeRequest {
                emit(remoteDataSource.deleteUserAccount(request))
            }
        }.flowOn(Dispatchers.IO)
    }
}
