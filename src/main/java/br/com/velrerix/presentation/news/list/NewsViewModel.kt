package br.com.velrerix.presentation.news.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.models.News
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import kotlinx.coroutines.launch
import nomenclatureusecase.GetNomenclatureListUseCase
import nomenclatureusecase.GetNomenclatureOptionsUseCase
import paging.PageInfo
import paging.PagedList
import paging.hasNextPage
import paging.nextPage

/**
 * The news list: its categories and the pages of news of the chosen category (null: all), the
 * next page asked from the offset after the last one loaded.
 */
class NewsViewModel(
    private val getNewsCategoriesUseCase: GetNomenclatureOptionsUseCase,
    private val getNewsUseCase: GetNomenclatureListUseCase,
    application: Application,
) : AndroidViewModel(application) {
    private val categories = MutableLiveData<UiState<List<CategoryButtonItem>>>()
    private val news = MutableLiveData<UiState<PagedList<News>>>()
    private var category: CategoryButtonItem? = null
    private var pageInfo: PageInfo? = null

    init {
        loadCategories()
        loadNews()
    }

    fun getCategories(): LiveData<UiState<List<CategoryButtonItem>>> = categories

    fun getNews(): LiveData<UiState<PagedList<News>>> = news

    fun isFirstPage() = pageInfo == null

    fun hasNextPage() = pageInfo?.hasNextPage() ?: false

    /** Forgets the pages loaded, so the next load starts from the first page. */
    fun clearNews() {
        pageInfo = null
    }

    fun setCategory(category: CategoryButtonItem?) {
        this.category = category
        loadNews()
    }

    fun loadCategories() {
        viewModelScope.launch {
            categories.value = when (val result = getNewsCategoriesUseCase.execute()) {
                is Result.Success -> UiState.Processed(result.data)
                else -> UiState.Error()
            }
        }
    }

    /** Loads the page after the last one loaded (the first page after [clearNews]). */
    fun loadNews() = load(pageInfo?.nextPage() ?: 0)

    fun loadNextPage() {
        if (hasNextPage()) loadNews()
    }

    private fun load(offset: Long) {
        val requested = category
        news.value = UiState.Processing()
        viewModelScope.launch {
            val result = getNewsUseCase.execute(getApplication<Application>().packageName, offset, requested?.id)
            // An answer for a category left meanwhile is dropped.
            if (requested != category) return@launch
            news.value = when (result) {
                is Result.Success -> UiState.Processed(result.data).also { pageInfo = result.data.pageInfo }
                else -> UiState.Error()
            }
        }
    }
}
