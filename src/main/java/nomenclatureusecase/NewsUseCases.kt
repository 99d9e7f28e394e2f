package nomenclatureusecase

import app.live.repository.NewsRepository

/** Views one news item (the detail). */
class GetNomenclatureLabelUseCase(private val repository: NewsRepository) {
    fun execute(id: Int) = repository.getNewsById(id)
}

/** Lists a page of news of a category (null: all categories) from [offset]. */
class GetNomenclatureListUseCase(private val repository: NewsRepository) {
    suspend fun execute(bundleId: String, offset: Long, category: Long?) =
        repository.getNews(bundleId, offset, category)
}

/** Lists the news categories. */
class GetNomenclatureOptionsUseCase(private val repository: NewsRepository) {
    suspend fun execute() = repository.getNewsCategories()
}
