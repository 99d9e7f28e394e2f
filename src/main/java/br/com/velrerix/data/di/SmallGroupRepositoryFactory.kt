/*
 * Supplies the Koin definition for SmallGroupRepositoryImpl, pairing a remote source over
 * SmallGroupService with a paged mapper and Dispatchers.IO.
 */
package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper
import a5.SmallGroupMapper
import br.com.velrerix.data.data_sources.smallgroup.SmallGroupRemoteDataSourceImpl
import br.com.velrerix.data.network.service.SmallGroupService
import br.com.velrerix.data.repository.SmallGroupRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
object SmallGroupRepositoryFactory {

    /**
     * SmallGroupMapper is resolved from the scope and wrapped in new ListMapper and
     * PagedListMapper instances on each run. The repository receives Dispatchers.IO as its
     * ioDispatcher.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val dispatcher = Dispatchers.IO

        val remote = SmallGroupRemoteDataSourceImpl(service = scope.get<SmallGroupService>())

        SmallGroupRepositoryImpl(
            remoteDataSource = remote,
            pagedSmallGroupListMapper = PagedListMapper(ResponseMapper(), ListMapper(scope.get<SmallGroupMapper>())),
            ioDispatcher = dispatcher,
        )
    }
}
