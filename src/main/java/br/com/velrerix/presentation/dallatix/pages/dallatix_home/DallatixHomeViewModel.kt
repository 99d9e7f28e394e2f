/*
 * Holds the home screen state in two independent LiveData streams. init starts a fetch whose flow
 * moves categoryListResponse through loading to success or error, and categories maps that
 * response to a PagedList or null. Only callers drive responseState: showErrorState sets an error,
 * registerAttempt sets success after enough calls, and onRetryClick resets it to loading before
 * passing the retry to onErrorView.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import paging.PagedList
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.presentation.model.Status
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import listener.RetryClickListener
import app.ui.model.Response2
import usecase.ListPreachCategoriesUseCase

class DallatixHomeViewModel(
    private val onErrorView: RetryClickListener,
    private val listDallatixCategoriesUseCase: ListPreachCategoriesUseCase,
    application: Application,
) : AndroidViewModel(application), RetryClickListener {
    /** @see RetryClickListener.onRetryClick
     */
    var hasFailed = false

    val responseState = MutableLiveData<Response2<Any?>>(Response2.loading())

    val maxAttempts: Int = 6
    private var attemptCount = 0

    private val mutableCategoryListResponse = MutableLiveData<Response2<Any?>>()
    val categoryListResponse: LiveData<Response2<Any?>> get() = mutableCategoryListResponse

    val pageIndex = MutableLiveData(0)

    val categories: LiveData<PagedList<DallatixCategory>?> =
        categoryListResponse.map { response -> extractCategories(response) }

    private fun extractCategories(response: Response2<Any?>): PagedList<DallatixCategory>? {
        // Any status other than SUCCESS, loading included, yields null, so observers of categories
        // see null while a fetch runs.
        return if (response.status == Status.SUCCESS) response.data as PagedList<DallatixCategory> else null
    }

    init {
        fetchCategories()
    }

    fun showErrorState() {
        hasFailed = true
        responseState.value = Response2.error(Throwable(""))
    }

    fun fetchCategories() {
        viewModelScope.launch {
            // onStart posts loading before the first item, so a repeated fetch replaces the
            // earlier result, and catch posts the error and ends that collection.
            listDallatixCategoriesUseCase(0, 0, false, false)
                .onStart { mutableCategoryListResponse.value = Response2.loading() }
                .catch { e -> mutableCategoryListResponse.value = Response2.error(e) }
                .collect { mutableCategoryListResponse.value = Response2.success(it) }
        }
    }

    fun registerAttempt() {
        attemptCount++
        if (attemptCount >= maxAttempts) {
            responseState.value = Response2.success("")
        }
    }

    override fun onRetryClick() {
        responseState.value = Response2.loading()
        hasFailed = false
        onErrorView.onRetryClick()
    }
}
