/*
 * Loads a paged list of series and, when the params ask for it, a list of small groups, and
 * exposes each as a Response LiveData that is mapped into a nullable PagedList plus a shared
 * loading flag. Every series request goes through getDallatixSeriesList, which stores the group
 * id, cancels the previous request job and collects the use case flow into the response and page
 * info. loadMore and onRetryClick rebuild requests from the stored search text, group id and
 * filters. Selecting a group sets its name, and a property callback resolves that name against
 * smallGroups to publish the selected group.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.smallgroup.SmallGroupContentOf
import br.com.velrerix.presentation.base.extensions.getString
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.domain.model.filter.Filter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import paging.PageInfo
import paging.PagedList
import preachusecase.ListDallatixSeriesUseCase
import app.ui.model.Response
import listener.RetryClickListener
import app.dallatix.player.DallatixSeries
import smallgroupusecase.ListSmallGroupsUseCase

class DallatixSeriesListViewModel(
    val dallatixSeriesListParams: DallatixSeriesListParams,
    private val listDallatixSeriesUseCase: ListDallatixSeriesUseCase,
    private val listSmallGroupsUseCase: ListSmallGroupsUseCase,
    application: Application
) : AndroidViewModel(application), RetryClickListener {

    /**
     * Carries LOADING, SUCCESS, EMPTY_RESPONSE or ERROR for series; dallatixSeries below is
     * derived from it through mapDallatixSeries.
     */
    private val _dallatixListResponse = MutableLiveData<Response>()
    val dallatixListResponse: LiveData<Response> = _dallatixListResponse

    private val _smallGroupListResponse = MutableLiveData<Response>()
    val smallGroupListResponse: LiveData<Response> = _smallGroupListResponse

    /**
     * The group id from the last getDallatixSeriesList call, reused by loadMore and onRetryClick.
     */
    private var smallGroupId: Int? = null
    /**
     * Only series requests are tracked here; small group fetches are never cancelled.
     */
    private var job: Job? = null

    val searchText = MutableLiveData("")
    private val filters = MutableLiveData<List<Filter<Any>>>()

    /**
     * Starts as limit 10, offset 0 and is replaced by the pageInfo of every collected series
     * response.
     */
    private val pageInfoMutable: MutableLiveData<PageInfo> by lazy {
        MutableLiveData<PageInfo>(initialPageInfo())
    }

    val pageInfo: LiveData<PageInfo> = pageInfoMutable

    /**
     * Starts true and is set false only by the mappers on SUCCESS or EMPTY_RESPONSE, so an ERROR
     * leaves it unchanged; the map functions run only while their mapped LiveData is observed.
     */
    val loading = MutableLiveData(true)

    val dallatixSeries: LiveData<PagedList<DallatixSeries>?> =
        dallatixListResponse.map(::mapDallatixSeries)

    val smallGroupListPages: LiveData<PagedList<SmallGroup>?> =
        smallGroupListResponse.map(::mapSmallGroups)
    val title = ObservableField<String>(defaultTitle())
    val selectedSmallGroupName = ObservableField<String>("")
    val smallGroups = MutableLiveData<List<SmallGroup>>()

    val smallGroupSelected = ObservableField(false)

    private val _selectedSmallGroup = MutableLiveData<SmallGroup>()
    val selectedSmallGroup: LiveData<SmallGroup> = _selectedSmallGroup

    init {
        loadInitialData()
        observeSelectedSmallGroupName()
    }

    private fun initialPageInfo() = PageInfo(10, null, 0, 0)
    /**
     * In CATEGORY mode the category name is formatted into the title resource, with an empty
     * string when there is no category.
     */
    private fun defaultTitle(): String = when (dallatixSeriesListParams.type) {
        DallatixSeriesListType.CATEGORY -> getString(dallatixSeriesListParams.type.titleResourceId, dallatixSeriesListParams.category?.name.orEmpty())
        else -> getString(dallatixSeriesListParams.type.titleResourceId)
    }


    /**
     * With page info limit 10 and offset 20 this requests limit 10, offset 30; showLoading is
     * false, so no LOADING status replaces the list already shown.
     */
    fun loadMore() {
        pageInfoMutable.value?.let { pageInfo ->
            getDallatixSeriesList(
                limit = pageInfo.limit.toInt(),
                offset = (pageInfo.offset + pageInfo.limit).toInt(),
                showLoading = false,
                search = searchText.value,
                smallGroupId = smallGroupId,
                filters = filters.value
            )
        }
    }

    // Observa as mudanças na seleção do grupo
    private fun observeSelectedSmallGroupName() {
        // Fires on each change of the name; the first group with an equal name becomes selected,
        // or null if none matches, and nothing happens while smallGroups is still unset.
        selectedSmallGroupName.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                smallGroups.value?.let { groups ->
                    _selectedSmallGroup.value = groups.firstOrNull { it.name == (sender as ObservableField<*>).get() }
                }
            }
        })
    }

    /**
     * Must be filled before selectSmallGroup so that the name callback can resolve the group.
     */
    fun setSmallGroups(smallGroupList: List<SmallGroup>) {
        smallGroups.value = smallGroupList
    }

    /**
     * Setting the name triggers the callback; ObservableField.set does not notify when the value
     * is unchanged, so picking the same name again publishes nothing new.
     */
    fun selectSmallGroup(smallGroup: SmallGroup) {
        title.set(getString(dallatixSeriesListParams.type.titleResourceId, smallGroup.name.orEmpty()))
        selectedSmallGroupName.set(smallGroup.name)
        smallGroupSelected.set(true)
    }

    /**
     * Both fetches can run at the same time and write to separate responses.
     */
    private fun loadInitialData() {
        if (dallatixSeriesListParams.shouldFetchDallatixSeries) {
            fetchDallatixSeries()
        }

        if (dallatixSeriesListParams.shouldFetchSmallGroups) {
            fetchSmallGroupsData()
        }
    }

    /**
     * Always restarts from the first page with loading shown; it does not read the stored
     * searchText, so callers must pass the search, group and filters they want.
     */
    fun fetchDallatixSeries(
        search: String? = null,
        smallGroupId: Int? = null,
        filters: List<Filter<Any>>? = null
    ) {
        val pageInfo = initialPageInfo()
        getDallatixSeriesList(
            limit = pageInfo.limit.toInt(),
            offset = pageInfo.offset.toInt(),
            showLoading = true,
            search = search,
            smallGroupId = smallGroupId,
            filters = filters
        )
    }

    override fun onRetryClick() {
        // Retrying refetches groups only in group selection mode after the group list failed.
        // Otherwise it reloads series with the current search, group and filters.
        if (dallatixSeriesListParams.type == DallatixSeriesListType.SMALL_GROUP_SELECTION &&
            smallGroupListResponse.value?.status == Status.ERROR
        ) {
            fetchSmallGroupsData()
            return
        }
        fetchDallatixSeries(searchText.value, smallGroupId, filters.value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapDallatixSeries(response: Response): PagedList<DallatixSeries>? {
        // Returning null on LOADING clears the list observers while a first page loads; ERROR also
        // yields null without touching loading.
        when (response.status) {
            Status.LOADING -> {
                loading.value = true
                return null
            }
            Status.SUCCESS -> {
                loading.value = false
                // The cast holds because only getDallatixSeriesList sets SUCCESS here, with the
                // collected PagedList.
                return response.data as PagedList<DallatixSeries>
            }
            Status.EMPTY_RESPONSE -> {
                loading.value = false
                return null
            }
            else -> return null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapSmallGroups(response: Response): PagedList<SmallGroup>? {
        // A successful list always makes its first item the selected group, overriding any earlier
        // selection.
        when (response.status) {
            Status.SUCCESS -> {
                val list = response.data as PagedList<SmallGroup>
                _selectedSmallGroup.value = list.items.firstOrNull()
                return list
            }
            Status.EMPTY_RESPONSE -> {
                // The series loading flag is cleared here because an empty group list also sets
                // the series response to empty without making a request.
                loading.value = false
                return null
            }
            else -> return null
        }
    }

    fun fetchSmallGroupsData() {
        viewModelScope.launch {
            // onStart publishes LOADING before the first value, catch turns a failed flow into
            // ERROR, and collect publishes each result.
            listSmallGroupsUseCase.invoke(0, 0, SmallGroupContentOf.VELRERIX_DALLATIX_SERIES)
                .onStart {
                    _smallGroupListResponse.value = Response.loading()
                }.catch { error ->
                    _smallGroupListResponse.value = Response.error(error)
                }.collect { response ->
                    if (response.items.isNotEmpty()) {
                        // The title follows the first group, matching the group that
                        // mapSmallGroups selects.
                        title.set(getString(dallatixSeriesListParams.type.titleResourceId, response.items.first().name.orEmpty()))
                        _smallGroupListResponse.value = Response.success(response)
                    } else {
                        _smallGroupListResponse.value = Response.empty()
                        _dallatixListResponse.value = Response.empty()
                    }
                }
        }
    }

    fun getDallatixSeriesList(
        limit: Int,
        offset: Int,
        showLoading: Boolean,
        search: String?,
        smallGroupId: Int?,
        filters: List<Filter<Any>>?
    ) {
        // Stored before the search check, so even the reset path changes the id used by loadMore
        // and retry.
        this@DallatixSeriesListViewModel.smallGroupId = smallGroupId

        if (dallatixSeriesListParams.type == DallatixSeriesListType.SEARCH) {
            // In search mode with no term and no filters, no request is made: state is reset and
            // EMPTY_RESPONSE is emitted. The running job is cancelled before this return.
            if (search.isNullOrEmpty() && filters.isNullOrEmpty()) {
                // Cancelling first keeps a late result from the previous search from overwriting
                // the empty state set below.
                job?.cancel()
                this@DallatixSeriesListViewModel.searchText.value = ""
                this@DallatixSeriesListViewModel.filters.value = null
                _dallatixListResponse.value = Response.empty()
                return
            }
            // Only SEARCH mode writes search and filters back, so in other modes loadMore uses
            // whatever these LiveData already hold.
            this@DallatixSeriesListViewModel.filters.value = filters
            this@DallatixSeriesListViewModel.searchText.value = search ?: ""
        }

        // Cancelling keeps only the newest request able to write results, for example while search
        // text changes quickly.
        job?.cancel()
        job = viewModelScope.launch {
            // The offset is passed as page; categories is a one-item list of the category id, or 0
            // without a category, only when shouldFilterByCategory is set, and tags is never null.
            listDallatixSeriesUseCase.invoke(
                limit = limit,
                page = offset,
                smallGroupIds = smallGroupId?.let { listOf(it) },
                shouldLoadArtWorks = dallatixSeriesListParams.shouldLoadArtWorks,
                shouldLoadPreaches = dallatixSeriesListParams.shouldLoadPreaches,
                shouldLoadPreference = dallatixSeriesListParams.shouldLoadPreference,
                searchTerm = search,
                hasPreaches = false,
                categories = if (dallatixSeriesListParams.shouldFilterByCategory) listOf(dallatixSeriesListParams.category?.id ?: 0) else null,
                tags = filters.orEmpty()
            ).onStart {
                // Skipped for loadMore so the current list stays visible while the next page
                // loads.
                if (showLoading) {
                    _dallatixListResponse.value = Response.loading()
                }
            }.catch { error ->
                _dallatixListResponse.value = Response.error(error)
            }.collect { response ->
                pageInfoMutable.value = response.pageInfo
                // An empty page, including one reached through loadMore, is reported as
                // EMPTY_RESPONSE, which the mapper turns into a null list.
                if (response.items.isEmpty()) {
                    _dallatixListResponse.value = Response.empty()
                } else {
                    _dallatixListResponse.value = Response.success(response)
                }
            }
        }
    }
}
