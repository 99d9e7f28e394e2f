package br.com.velrerix.domain.usecase.cell

import br.com.velrerix.domain.repository.CellManagementRepository
import cell.NewCellMember

/** Adds a new person to a cell. */
class AddNewMemberToCellUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Int, member: NewCellMember) = repository.addMember(cellId, member)
}
