/*
 * Provides SearchRepositoryImpl to Koin, backed only by local storage: the search DAO of a Room
 * database wrapped in a local data source.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.repository.SearchRepositoryImpl
import br.com.velrerix.data.room.database.SearchRoomDatabase
import nomenclature.mapper.SearchFromDtoMapper
import nomenclature.mapper.SearchToDtoMapper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
import y3.SearchLocalDataSourceImpl

object SearchRepositoryFactory {
    /**
     * Requires Koin started with an Android context. Both search mappers come from the scope and
     * must be registered there, and the table-to-entity mapper is wrapped in a ListMapper.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val searchDao = SearchRoomDatabase.getInstance(scope.androidApplication()).searchDao()

        SearchRepositoryImpl(
            searchLocalDataSource = SearchLocalDataSourceImpl(searchDao),
            searchTableToEntityListMapper = ListMapper(scope.get<SearchFromDtoMapper>()),
            searchToTableMapper = scope.get<SearchToDtoMapper>(),
        )
    }
}
