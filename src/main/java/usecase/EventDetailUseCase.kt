package usecase

import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import evententity.CategoryEntity
import paging.PagedList

/**
 * The event categories the filter offers (the list screens call it the category list use case).
 */
class EventDetailUseCase(private val repository: EventRepository) {
    suspend operator fun invoke(): Result<PagedList<CategoryEntity>> =
        when (val result = repository.getCategoryList()) {
            is Result.Success -> result.data?.let { Result.Success(PagedList(it.pageInfo, it.items.filterNotNull())) }
                ?: Result.Error(Result.Error.Type.GENERIC)
            is Result.Error -> result
        }
}
