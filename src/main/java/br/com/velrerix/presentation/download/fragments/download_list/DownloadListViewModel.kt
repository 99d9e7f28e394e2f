/*
 * Backs a screen that lists downloads. It loads pages through either a search use case or a
 * folder-filtered use case, chosen by params, and posts each result as a Response2 in
 * downloadListResponse, which downloadList maps to a PagedList or null. fetchData starts from a
 * fresh default PageInfo. loadMore continues from the PageInfo stored by the last result or by
 * updateDownloadList. Both share fetchJob and cancel the previous job, so a stale page cannot
 * overwrite a newer one, while categories, download counts and saved searches run as separate
 * coroutines with their own LiveData.
 */
package br.com.velrerix.presentation.download.fragments.download_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import paging.PageInfo
import paging.PagedList
import paging.nextPage
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadCategory
import br.com.velrerix.domain.model.search.SearchType
import br.com.velrerix.presentation.model.Status
import app.download.usecases.DownloadCategoriesUseCase
import app.download.usecases.DownloadSearchUseCase
import app.download.usecases.DownloadsByCategoryUseCase
import app.download.usecases.FilteredDownloadsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import listener.RetryClickListener
import app.ui.model.Response2
import br.com.velrerix.domain.model.search.Search
import br.com.velrerix.domain.usecase.search.SaveSearchUseCase
import java.util.concurrent.CancellationException

/**
 * params may be null; the init block then substitutes a default, so this.params is always set
 * after construction.
 */
class DownloadListViewModel(
    params: DownloadListParams?,
    private val listDownloadsFlowUseCase: DownloadSearchUseCase,
    private val countDownloadFlowUseCase: DownloadsByCategoryUseCase,
    private val listCategoriesFlowUseCase: DownloadCategoriesUseCase,
    private val downloadHomeFlowUseCase: FilteredDownloadsUseCase,
    private val saveSearchUseCase: SaveSearchUseCase,
) :
    ViewModel(), RetryClickListener {

    /**
     * Last category passed to fetchData; loadMore and onRetryClick reuse it so that following
     * pages and retries keep the same filter.
     */
    private var categoryId: Long? = null
    private var params: DownloadListParams
    /**
     * Shared by fetchData and loadMore; each cancels the job held here before starting its own, so
     * only one page request is collected at a time.
     */
    private var fetchJob: Job? = null
    /**
     * Pending debounced save from saveSearchAfterDelay; saveSearch does nothing while this job is
     * active.
     */
    private var searchJob: Job? = null

    /**
     * Starts as success with data that is not a PagedList, so downloadList begins as null rather
     * than as an empty page.
     */
    private val _downloadListResponse: MutableLiveData<Response2<Any>> =
        MutableLiveData(Response2.success(""))
    val downloadListResponse: LiveData<Response2<Any>> = _downloadListResponse

    private val countResponse: MutableLiveData<Response2<Download>> = MutableLiveData()
    val countResponseLive: LiveData<Response2<Download>> = countResponse

    private val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    private val _isLoadingMore: MutableLiveData<Boolean> = MutableLiveData()
    val isLoadingMore: LiveData<Boolean>
        get() = _isLoadingMore

    /**
     * Maps SUCCESS carrying a PagedList to that list through an unchecked cast, and EMPTY_RESPONSE
     * to a zero-item page; loading, error or non-list data give null.
     */
    val downloadList = downloadListResponse.map {
        when {
            it.status === Status.SUCCESS && it.data is PagedList<*> -> it.data as PagedList<Download>
            it.status === Status.EMPTY_RESPONSE -> createEmptyPage()
            else -> null
        }
    }

    private val _categoryListResponse: MutableLiveData<Response2<Any>> = MutableLiveData()
    val categoryListResponse: LiveData<Response2<Any>> = _categoryListResponse

    val searchQuery: MutableLiveData<String> = MutableLiveData("")

    /**
     * The cast does not check the element type; any status other than SUCCESS gives null.
     */
    val categories = categoryListResponse.map {
        if (it.status === Status.SUCCESS) {
            it.data as PagedList<DownloadCategory>
        } else {
            null
        }
    }

    /**
     * pageInfoLive reads this holder during construction, so the lazy value is created then; it
     * keeps the page info that loadMore continues from.
     */
    private val pageInfoHolder: MutableLiveData<PageInfo> by lazy {
        MutableLiveData(createDefaultPageInfo())
    }

    val pageInfoLive: LiveData<PageInfo> = pageInfoHolder

    /**
     * Kept after all property declarations because fetchData and fetchCategories write to those
     * properties right away.
     */
    init {

        // With no params the list is DALLATIX_RELATED_LIST in RECEIVE mode. Only GET mode loads by
        // itself; otherwise items come in through updateDownloadList.
        this.params = params ?: DownloadListParams(DownloadListType.DALLATIX_RELATED_LIST, DownloadListFrom.RECEIVE, false)
        if (this.params.from === DownloadListFrom.GET && this.params.loadItemsOnStart()) {
            this.fetchData(null)
        }
        if (this.params.hasCategories) {
            fetchCategories()
        }
    }

    /**
     * For SEARCH_LIST, a null or empty search skips the request: it posts an empty page as success
     * and clears searchQuery. Otherwise searchQuery is set to the search so that loadMore can
     * repeat it.
     */
    private suspend fun getDownloadList(
        page: Int,
        limit: Int,
        search: String?,
        category: Long? = null,
        folderPath: String? = ""
    ) {
        if (params.type == DownloadListType.SEARCH_LIST) {
            if (search.isNullOrEmpty()) {
                _downloadListResponse.value = Response2.success(createEmptyPage())
                searchQuery.value = ""
                return
            } else {
                searchQuery.value = search
            }
        }
        // A category id becomes a one-element Int list, e.g. 7L gives [7]; no category gives null.
        val categoryIn = category?.let { listOf(it.toInt()) }

        listDownloadsFlowUseCase.observeSearchResults(page, limit, search, categoryIn, folderPath)
            .catch {
                // Cancellation, such as fetchJob being cancelled by a newer request, is not posted
                // as an error.
                if (it !is CancellationException) {
                    _downloadListResponse.value = Response2.error(it)
                }

                _isLoadingMore.value = false
            }
            .collect {
                // An empty first page means there is nothing to show at all
                _downloadListResponse.value = if (it.items.isEmpty()) {
                    // Only an empty page at the default offset counts as empty; an empty page at
                    // any other offset is still posted as success.
                    if (it.pageInfo.offset == createDefaultPageInfo().offset) {
                        Response2.empty()
                    } else {
                        Response2.success(it)
                    }
                } else {
                    Response2.success(it)
                }

                // Stored after the response so that the next loadMore starts from this page's
                // info.
                pageInfoHolder.value = it.pageInfo

                _isLoadingMore.value = false
            }
    }

    /**
     * Same shape as getDownloadList but filtered by params.folderId. It has no search step, and
     * its catch posts every error, cancellation included.
     */
    private suspend fun getDownloadListFromFolder(
        page: Int,
        limit: Int,
        category: Long? = null
    ) {
        val categoryIn = category?.let { listOf(it.toInt()) }

        downloadHomeFlowUseCase.observeFilteredDownloads(
            page = page,
            limit = limit,
            folderId = params.folderId?.toLong(),
            categoryIn = categoryIn
        ).catch {
                _downloadListResponse.value = Response2.error(it)

                _isLoadingMore.value = false
            }
            .collect {

                // Unlike in getDownloadList, page info and the loading-more flag are updated
                // before the response is posted.
                pageInfoHolder.value = it.pageInfo

                _isLoadingMore.value = false
                _downloadListResponse.value = if (it.items.isEmpty()) {
                    if (it.pageInfo.offset == createDefaultPageInfo().offset) {
                        Response2.empty()
                    } else {
                        Response2.success(
                            PagedList(
                                pageInfo = it.pageInfo,
                                items = it.items)
                        )
                    }
                } else {
                    Response2.success(
                        PagedList(
                            pageInfo = it.pageInfo,
                            items = it.items)
                    )
                }
            }
    }


    fun getParams() = this.params

    /**
     * Page info for a first page; its offset is also the mark that tells a first page from a later
     * one.
     */
    private fun createDefaultPageInfo() = PageInfo(15, null, 0, 0)

    /**
     * Exhaustive over DownloadListType; three of the types share the generic title.
     */
    fun getTitleRes() = when (params.type) {
        DownloadListType.DALLATIX_RELATED_LIST, DownloadListType.DALLATIX_RELATED_LIST_ON_TAB -> R.string.download_list_title_dallatix_related
        DownloadListType.RELATED_LIST -> R.string.download_list_title_related
        DownloadListType.HOME_OR_FOLDER_RELATED_LIST -> R.string.download_list_title
        DownloadListType.SEARCH_LIST -> R.string.download_list_title
        DownloadListType.SIMPLE_LIST -> R.string.download_list_title
    }

    /**
     * Returns the mutable holder itself, so callers can set it directly as well as through
     * setLoading.
     */
    fun getLoading() = isLoading

    /**
     * Raises the loading-more flag, then requests from the stored page info, passing its limit as
     * page and nextPage() as limit. It uses the remembered category and, for searches, the current
     * searchQuery.
     */
    fun loadMore() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            _isLoadingMore.value = true
            val pageInfo = pageInfoHolder.value
            pageInfo?.apply {
                if (params.loadMoreItemsFromFolder()) {
                    getDownloadListFromFolder(
                        page = this.limit.toInt(),
                        limit = this.nextPage().toInt(),
                        category = categoryId
                    )
                } else {
                    getDownloadList(
                        page = this.limit.toInt(),
                        limit = this.nextPage().toInt(),
                        search = searchQuery.value,
                        category = categoryId,
                    )
                }
            }
        }
    }

    /**
     * Saves the query as a download search on the IO dispatcher; it does nothing for an empty
     * query or while a debounced save is still pending.
     */
    fun saveSearch(query: String) {
        if(query.isEmpty()) {
            return
        }

        if (searchJob?.isActive != null && searchJob?.isActive == true) {
            return
        }
        searchJob?.cancel()
        viewModelScope.launch (Dispatchers.IO){
            val search = Search(
                text = query,
                type = SearchType.DOWNLOADS
            )
            saveSearchUseCase.execute(search)
        }
    }

    // Debounces saving the query by three seconds
    fun saveSearchAfterDelay(query: String) {
        if(query.isEmpty()) {
            return
        }
        // Each new query cancels the pending one, so typing a, ab, abc within three seconds saves
        // only abc.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.Main) {
            delay(3000)
            // This job is the one saveSearch checks: let it go first, or the search is never saved.
            searchJob = null
            saveSearch(query)
        }
    }

    /**
     * Storing the list's page info lets loadMore continue from the list that was passed in.
     */
    fun updateDownloadList(list: PagedList<Download>) {
        pageInfoHolder.value = list.pageInfo
        _downloadListResponse.value = Response2.success(list)
    }


    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    /**
     * Retries only what failed: the list, using the remembered category and no query, and the
     * categories. One tap can trigger both.
     */
    override fun onRetryClick() {
        if (downloadListResponse.value?.status == Status.ERROR) this.fetchData(null, categoryId)
        if (categoryListResponse.value?.status == Status.ERROR) this.fetchCategories()
    }

    /**
     * Each call launches its own collection with refresh set. Earlier collections are not
     * cancelled, and all of them post to countResponse.
     */
    fun countDownload(downloadId: Int) {
        viewModelScope.launch {
            countDownloadFlowUseCase.observeDownloads(downloadId, refresh = true)
                .onStart { countResponse.value = Response2.loading() }
                .catch { countResponse.value = Response2.error(it) }
                .collect { countResponse.value = Response2.success(it) }
        }
    }

    /**
     * Requests with 0 and 0; posts loading when collection starts, then each result or the error.
     */
    fun fetchCategories() {
        viewModelScope.launch {
            listCategoriesFlowUseCase.observeCategories(0, 0)
                .onStart { _categoryListResponse.value = Response2.loading() }
                .catch { _categoryListResponse.value = Response2.error(it) }
                .collect { _categoryListResponse.value = Response2.success(it) }
        }
    }

    /**
     * Posts loading and stores the category synchronously, before the coroutine starts, then
     * cancels any running fetch or loadMore.
     */
    fun fetchData(query: String?, category: Long? = null, folderPath: String? = null) {

        _downloadListResponse.value = Response2.loading()
        this.categoryId = category

        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // Resets page info to the default. pageInfoLive is this same holder, so the apply
            // block below always runs, and the request takes a fresh default's limit and offset as
            // page and limit.
            pageInfoHolder.value = createDefaultPageInfo()
            pageInfoLive.value?.apply {
                val newPageInfo = createDefaultPageInfo()
                if (params.loadMoreItemsFromFolder()) {
                    getDownloadListFromFolder(
                        page = newPageInfo.limit.toInt(),
                        limit = newPageInfo.offset.toInt(),
                        category = category
                    )
                } else {
                    getDownloadList(
                        page = newPageInfo.limit.toInt(),
                        limit = newPageInfo.offset.toInt(),
                        search = query,
                        category = category,
                        folderPath = folderPath
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Zero-item page whose PageInfo differs from the default only in its first argument, 0
         * instead of 15; downloadList uses it for EMPTY_RESPONSE and getDownloadList for an empty
         * search.
         */
        private fun createEmptyPage(): PagedList<Download> =
            PagedList(
                pageInfo = PageInfo(0, null, 0, 0),
                items = emptyList()
            )
    }
}
