/*
 * Assembles the cell management repository from two remote data sources over a cell service
 * resolved from the Koin scope, plus a tree of mappers built by hand. Element mappers are wrapped
 * in ListMapper. PagedListMapper pairs a fresh ResponseMapper with such a ListMapper for the paged
 * parameters. Nothing is cached between calls: each invocation constructs every mapper anew,
 * including separate copies of the same composition where two parameters need it.
 */
package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper

import cell.CellMapper
import cell.CellMeetingDateMapper
import cell.CellMeetingDateResponseMapper
import cell.CellMeetingLeaderMapper
import cell.CellMeetingMapper
import cell.CellMeetingRequestMapper
import cell.CellLeaderMapper
import cell.CellListMapper
import cell.CellRequestMapper
import cell.CellResponseMapper
import cell.CellMemberMapper

import br.com.velrerix.data.data_sources.cell.CellMeetingRemoteDataSourceImpl
import br.com.velrerix.data.data_sources.cell.CellRemoteDataSourceImpl
import br.com.velrerix.data.repository.CellManagementRepositoryImpl
import br.com.velrerix.domain.repository.CellManagementRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper

/**
 * Implements Function2 so the object can be handed to Koin as a definition that takes a scope and
 * parameters and returns the repository.
 */
internal object CellManagementRepositoryDefinition : Function2<Scope, ParametersHolder, CellManagementRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CellManagementRepository {
        // The CellListMapper chain and the CellMeetingMapper chain are each built twice. One copy
        // is passed directly and one sits inside a ListMapper or PagedListMapper, so the direct
        // and wrapped parameters hold distinct objects. Both data sources call scope.get() for
        // their cell service. Whether they get one shared instance depends on how that type is
        // registered.
        return CellManagementRepositoryImpl(
            cellRemoteDataSource = CellRemoteDataSourceImpl(cellService = scope.get()),
            cellMeetingRemoteDataSource = CellMeetingRemoteDataSourceImpl(cellService = scope.get()),
            cellListMapper = CellListMapper(listMapper = ListMapper(mapper = CellMemberMapper())),
            listProviderCellList = ListMapper(mapper = CellListMapper(listMapper = ListMapper(mapper = CellMemberMapper()))),
            cellMeetingMapper = CellMeetingMapper(
                cellRequestMapper = CellMapper(),
                leaderMapper = ListMapper(mapper = CellMemberMapper())
            ),
            pagedCellMeetingMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(
                    mapper = CellMeetingMapper(
                        cellRequestMapper = CellMapper(),
                        leaderMapper = ListMapper(mapper = CellMemberMapper())
                    )
                )
            ),
            cellMeetingDateMapper = CellMeetingDateResponseMapper(mapper = CellMeetingDateMapper()),
            pagedCellMeetingDateMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = CellMeetingDateResponseMapper(mapper = CellMeetingDateMapper()))
            ),
            cellRequestMapper = CellRequestMapper(),
            cellMeetingRequestMapper = CellMeetingRequestMapper(),
            cellMeetingLeaderMapper = CellMeetingLeaderMapper(
                cellMapper = CellResponseMapper()
            ),
            pagedCellLeaderMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = CellLeaderMapper())
            ),
        )
    }
}
