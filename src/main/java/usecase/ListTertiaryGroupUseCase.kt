package usecase

import app.live.repository.TertiaryGroupRepository

/**
 * Lists the tertiary groups (churches) a member can choose, without a search text.
 */
class ListTertiaryGroupUseCase(private val repository: TertiaryGroupRepository) {
    suspend fun execute(page: Int, pageSize: Int) = repository.getTertiaryGroups(page, pageSize, "")
}
