package cell

import br.com.velrerix.domain.repository.CellManagementRepository

/** A page of a cell's next materials. */
class CellListUseCase(private val repository: CellManagementRepository) {
    suspend operator fun invoke(cellId: Long, page: Long = 0) = repository.getMaterials(cellId, "next", page)
}

/** A page of a cell's previous materials. */
class CellManagementUseCase(private val repository: CellManagementRepository) {
    suspend operator fun invoke(cellId: Long, page: Long = 0) = repository.getMaterials(cellId, "previous", page)
}
