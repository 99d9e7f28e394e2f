/*
 * Provides TertiaryGroupRepositoryImpl to Koin. It hands over GroupService straight from the
 * scope, together with a paged search-item mapper and two search mappers built each run.
 */
package br.com.velrerix.data.di

import a4.PagedListMapper
import a4.ResponseMapper
import br.com.velrerix.data.network.service.GroupService
import br.com.velrerix.data.repository.TertiaryGroupRepositoryImpl
import c5.GroupSearchItemMapper
import c5.GroupSearchMapper
import c5.GroupSearchRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
object TertiaryGroupRepositoryFactory {

    /**
     * PagedListMapper and ResponseMapper here are imported from a4, not from paging as in the
     * other factories.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        TertiaryGroupRepositoryImpl(
            service = scope.get<GroupService>(),
            pagedGroupSearchMapper = PagedListMapper(ResponseMapper(), ListMapper(GroupSearchItemMapper())),
            groupSearchRequestMapper = GroupSearchRequestMapper(),
            groupSearchMapper = GroupSearchMapper(),
        )
    }
}
