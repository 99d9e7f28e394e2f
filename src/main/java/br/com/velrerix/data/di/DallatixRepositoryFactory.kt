/*
 * Wires DallatixRepositoryImpl from three sources built here: a local source, a remote source over
 * DallatixService, and a SoundCloud token store. Its mappers are taken from the scope. Single-item
 * mappers are passed directly, while each paged mapper wraps a scope-resolved item mapper in a
 * ListMapper inside a PagedListMapper with a new ResponseMapper.
 */
package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper
import br.com.velrerix.data.data_sources.dallatix.DallatixLocalDataSourceImpl
import br.com.velrerix.data.data_sources.dallatix.DallatixRemoteDataSourceImpl
import br.com.velrerix.data.data_sources.user.SoundCloudTokenStoreImpl
import br.com.velrerix.data.network.service.DallatixService
import br.com.velrerix.data.repository.DallatixRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
import v4.BuyerInfoListener
import v4.DallatixFilterListener
import v4.DallatixPlayRequestMapper
import v4.DallatixSeriesListener

/**
 * Koin definition for DallatixRepositoryImpl. Shared dependencies are resolved from the scope. The
 * parameters holder is ignored, so callers cannot pass per-instance values.
 */
internal object DallatixRepositoryFactory {

    /**
     * Local, remote and token-store instances are created on every run, so repositories from
     * separate runs share none of them. BuyerInfoListener and DallatixSeriesListener are each
     * requested twice, and whether both requests yield one instance depends on how they are
     * registered.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val dispatcher = Dispatchers.IO

        val local = DallatixLocalDataSourceImpl()
        val remote = DallatixRemoteDataSourceImpl(service = scope.get<DallatixService>())
        val soundCloudTokenStore = SoundCloudTokenStoreImpl()

        DallatixRepositoryImpl(
            dallatixLocalDataSource = local,
            dallatixRemoteDataSource = remote,
            userLocalDataSource = soundCloudTokenStore,
            dallatixResponseToEntityMapper = scope.get<BuyerInfoListener>(),
            dallatixSeriesResponseToEntityMapper = scope.get<DallatixSeriesListener>(),
            dallatixResponseToEntityPagedListMapper = PagedListMapper(ResponseMapper(), ListMapper(scope.get<BuyerInfoListener>())),
            dallatixSeriesResponseToEntityPagedListMapper = PagedListMapper(ResponseMapper(), ListMapper(scope.get<DallatixSeriesListener>())),
            dallatixPlayToRequestMapper = scope.get<DallatixFilterListener>(),
            dallatixCategoryResponseToEntityPagedListMapper = PagedListMapper(ResponseMapper(), ListMapper(scope.get<DallatixPlayRequestMapper>())),
            dispatcher = dispatcher,
        )
    }
}
