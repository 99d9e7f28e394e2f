/*
 * Wires NomenclatureRepositoryImpl from the remote source on the service from the Koin scope, the
 * last-refresh store, the DAO, and three mappers between server responses, entities and table
 * rows. Two of the mappers are ListMapper wrapping a single-item mapper, while table-to-entity
 * takes NomenclatureFromDtoMapper directly.
 */
package br.com.velrerix.data.di

import app.live.repository.NomenclatureRepository
import br.com.velrerix.data.data_sources.nomenclature.NomenclatureLocalDataSource
import br.com.velrerix.data.data_sources.nomenclature.NomenclatureRemoteDataSourceImpl
import br.com.velrerix.data.repository.NomenclatureRepositoryImpl
import dao.NomenclatureDao
import mapper.ListMapper
import nomenclature.mapper.NomenclatureFromDtoMapper
import nomenclature.mapper.NomenclatureResponseMapper
import nomenclature.mapper.NomenclatureToDtoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The nomenclature repository: the server's names cached on the device. */
internal object NomenclatureRepositoryDefinition : (Scope, ParametersHolder) -> NomenclatureRepository {
    /**
     * Each call creates new instances of every part; RepositoryModule registers this definition
     * with single, so Koin runs it once.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NomenclatureRepository = NomenclatureRepositoryImpl(
        nomenclatureRemoteDataSource = NomenclatureRemoteDataSourceImpl(service = scope.get()),
        nomenclatureLocalDataSource = NomenclatureLocalDataSource(),
        nomenclatureDao = NomenclatureDao(),
        nomenclatureResponseToEntityPagedListMapper = ListMapper(NomenclatureResponseMapper()),
        nomenclatureTableToEntityMapper = NomenclatureFromDtoMapper(),
        nomenclatureEntityToTableMapper = ListMapper(NomenclatureToDtoMapper()),
    )
}
