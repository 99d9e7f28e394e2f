/*
 * Loads a cell's materials for the view layer in three categories, CURRENT, PREVIOUS and NEXT, and
 * publishes them through LiveData wrapped in Event and UiState. openCell must be called first: it
 * stores the cell id, name and material id, then switches to NEXT, which triggers the first load.
 * Each category keeps its own cache, and the two paged categories also keep their last PageInfo.
 * Every material load runs as a child of one shared job, so starting any load cancels the one in
 * flight. The screen title is loaded once at construction and then reused in the CURRENT
 * category's label.
 */
package br.com.velrerix.presentation.cell.management.material.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.nomenclature.GetNomenclatureValueUseCase
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import br.com.velrerix.presentation.base.extensions.getString
import cell.CellListUseCase
import cell.CellManagementUseCase
import cellusecase.GetCellListUseCase
import event.Event
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import mapper.ListMapper
import cell.MaterialCellData
import nomenclature.NomenclatureHints
import paging.PageInfo
import paging.PagedList
import paging.hasNextPage
import paging.nextPage
import app.ui.model.UiState

internal class MaterialCellViewModel(
    private val viewCellMaterialUseCase: GetCellListUseCase,
    private val viewCellMaterialNextListUseCase: CellListUseCase,
    private val viewCellMaterialPreviousListUseCase: CellManagementUseCase,
    private val toCellMaterialsUIMapper: ListMapper<MaterialCellData, MaterialCellUI>,
    private val getNomenclatureValueUseCase: GetNomenclatureValueUseCase,
    application: Application,
) : AndroidViewModel(application) {
    /**
     * A child of the view model scope's job, so it ends when the view model is cleared. Only
     * material loads are launched with it, so cancelChildren never stops the title or category
     * coroutines.
     */
    private val job = Job(viewModelScope.coroutineContext[Job])

    private val titleLiveData = MutableLiveData<String>()

    val observeTitle: LiveData<String>
        get() = titleLiveData

    /**
     * This is zero until openCell runs, and both paged use cases receive it.
     */
    var cellId = 0L
        private set

    var cellName = ""
        private set

    /**
     * The title is requested at construction, so it may still be unset when
     * setupMaterialCategories reads it.
     */
    init {
        loadTitle()
    }

    /**
     * When this is null, the CURRENT category never fetches and shows an empty list.
     */
    private var materialId: String? = null

    private var category: CellMaterialCategoryUI = CellMaterialCategoryUI.CURRENT

    /**
     * These caches fill on the first successful load and are never cleared here. The paged lists
     * grow by one page each time loadNextPage succeeds.
     */
    private val currentMaterials: MutableList<MaterialCellUI> = mutableListOf()
    private var nextPageMeta: PageInfo? = null
    private val nextMaterials: MutableList<MaterialCellUI> = mutableListOf()
    private var previousPageMeta: PageInfo? = null
    private val previousMaterials: MutableList<MaterialCellUI> = mutableListOf()

    /**
     * First-page results, and CURRENT results, for whichever category is selected.
     */
    private val currentMaterialsLiveData = MutableLiveData<Event<UiState<List<MaterialCellUI>>>>()
    val observeCurrentMaterials: LiveData<Event<UiState<List<MaterialCellUI>>>>
        get() = currentMaterialsLiveData

    /**
     * Carries only each newly loaded page, never the whole cache.
     */
    private val nextMaterialsLiveData = MutableLiveData<Event<UiState<List<MaterialCellUI>>>>()
    val observeNextMaterials: LiveData<Event<UiState<List<MaterialCellUI>>>>
        get() = nextMaterialsLiveData

    private val categoriesLiveData = MutableLiveData<List<CategoryButtonItem>>()
    val observeCategories: LiveData<List<CategoryButtonItem>>
        get() = categoriesLiveData

    fun selectCategory(itemPosition: Long) {
        // The position is an index into values(), so a position outside the enum throws. Choosing
        // the category that is already selected does nothing.
        val currentCategory = CellMaterialCategoryUI.values().get(itemPosition.toInt())

        if (category != currentCategory) {
            category = currentCategory

            loadMaterialsByCategory()
        }
    }

    /**
     * Each item's id is its enum index, which is the same position selectCategory expects back.
     * Only CURRENT gets a built text label. It puts the title into the pattern and uppercases the
     * first character, so a result starting "m" starts "M".
     */
    private suspend fun buildCategoryItems() = CellMaterialCategoryUI.values().mapIndexed { index, cat ->
        if (cat == CellMaterialCategoryUI.CURRENT) {
            CategoryButtonItem(
                id = index.toLong(),
                label = getString(R.string.material_cell_hint_filter_current_pattern, titleLiveData.value.orEmpty())
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
            )
        } else {
            CategoryButtonItem(
                id = index.toLong(),
                labelStringRes = cat.getStringRes(),
            )
        }
    }

    /**
     * A non-blank server message wins. Otherwise the error type chooses between the offline text
     * and the generic text.
     */
    private fun resolveErrorMessage(error: Result.Error) = when {
        error.message.isNullOrBlank().not() -> error.message!!

        error.type == Result.Error.Type.NETWORK -> getString(R.string.error_internet_unavailable)

        else -> getString(R.string.error_internet_generic)
    }

    private fun loadCurrentMaterial() {
        // This cancels a load still running for any category, so its late result cannot replace
        // or extend the list of the category now selected.
        job.cancelChildren()

        // It fetches only when nothing is cached. The use case returns one item, which is wrapped
        // in a list so the list mapper can take it.
        if (currentMaterials.isEmpty() && materialId != null) {
            viewModelScope.launch(Dispatchers.Main + job) {
                currentMaterialsLiveData.value = Event(UiState.Processing())

                when (val result = viewCellMaterialUseCase(materialId!!)) {
                    is Result.Success -> {
                        // The cached list itself is published, so later changes to it also change
                        // what observers hold.
                        currentMaterials.addAll(toCellMaterialsUIMapper.map(listOf(result.data)))
                        currentMaterialsLiveData.value = Event(UiState.Processed(currentMaterials))
                    }

                    is Result.Error -> {
                        currentMaterialsLiveData.value = Event(UiState.Error(resolveErrorMessage(result)))
                    }
                }
            }
        } else {
            currentMaterialsLiveData.value = Event(UiState.Processed(currentMaterials))
        }
    }

    /**
     * A non-empty cache is shown again without a request, so refreshMaterials does not re-fetch a
     * category that has already loaded.
     */
    private fun loadMaterials(
        list: List<MaterialCellUI>,
        getMaterialsUseCase: suspend () -> Result<PagedList<MaterialCellData>>,
        onMaterialsLoaded: (PageInfo, List<MaterialCellUI>) -> Unit,
    ) {
        job.cancelChildren()

        if (list.isNotEmpty()) {
            currentMaterialsLiveData.value = Event(UiState.Processed(list))
        } else {
            viewModelScope.launch(Dispatchers.Main + job) {
                currentMaterialsLiveData.value = Event(UiState.Processing())

                when (val result = getMaterialsUseCase()) {
                    is Result.Success -> {
                        val mappedMaterials = toCellMaterialsUIMapper.map(result.data.items)

                        // The callback stores the page info and fills the cache before the list is
                        // published.
                        onMaterialsLoaded(
                            result.data.pageInfo,
                            mappedMaterials,
                        )

                        currentMaterialsLiveData.value = Event(UiState.Processed(mappedMaterials))
                    }

                    is Result.Error -> {
                        currentMaterialsLiveData.value = Event(UiState.Error(resolveErrorMessage(result)))
                    }
                }
            }
        }
    }

    /**
     * All three branches publish to the same current-materials stream. Each paged branch passes
     * its own cache and a callback that fills it.
     */
    private fun loadMaterialsByCategory() {
        when (category) {
            CellMaterialCategoryUI.CURRENT -> loadCurrentMaterial()

            CellMaterialCategoryUI.PREVIOUS -> loadMaterials(
                list = previousMaterials,
                getMaterialsUseCase = { viewCellMaterialPreviousListUseCase(cellId) },
                onMaterialsLoaded = { meta, materials ->
                    previousPageMeta = meta

                    previousMaterials.addAll(materials)
                },
            )

            CellMaterialCategoryUI.NEXT -> loadMaterials(
                list = nextMaterials,
                getMaterialsUseCase = { viewCellMaterialNextListUseCase(cellId) },
                onMaterialsLoaded = { meta, materials ->
                    nextPageMeta = meta

                    nextMaterials.addAll(materials)
                },
            )
        }
    }

    /**
     * It only re-fetches a category whose cache is empty, as after a failed first load.
     */
    fun refreshMaterials() {
        loadMaterialsByCategory()
    }

    /**
     * The caller must check hasMorePages first. That returns true only when the page info is set,
     * and the non-null assertions here depend on it. In CURRENT this does nothing.
     */
    fun loadNextPage() {
        when (category) {
            CellMaterialCategoryUI.PREVIOUS -> loadNextMaterials(
                getMaterialsUseCase = { viewCellMaterialPreviousListUseCase(cellId, previousPageMeta!!.nextPage()) },
                onMaterialsLoaded = { meta, materials ->
                    previousPageMeta = meta

                    previousMaterials.addAll(materials)
                },
            )

            CellMaterialCategoryUI.NEXT -> loadNextMaterials(
                getMaterialsUseCase = { viewCellMaterialNextListUseCase(cellId, nextPageMeta!!.nextPage()) },
                onMaterialsLoaded = { meta, materials ->
                    nextPageMeta = meta

                    nextMaterials.addAll(materials)
                },
            )

            else -> Unit
        }
    }

    /**
     * CURRENT holds one item and never pages. The paged categories report false until their first
     * page has loaded.
     */
    fun hasMorePages(): Boolean {
        return when (category) {
            CellMaterialCategoryUI.CURRENT -> false
            CellMaterialCategoryUI.PREVIOUS -> previousPageMeta?.let { it.hasNextPage() } ?: false
            CellMaterialCategoryUI.NEXT -> nextPageMeta?.let { it.hasNextPage() } ?: false
        }
    }

    /**
     * The caches are not reset here, so they still hold whatever an earlier openCell on this view
     * model loaded.
     */
    fun openCell(cellId: Long, cellName: String, materialId: String?) {
        this.cellId = cellId
        this.cellName = cellName
        this.materialId = materialId

        // Opening a cell shows the NEXT category first. If NEXT is already selected (the screen
        // made again, as on a rotation), its list is given to the new screen again, from the cache.
        if (category == CellMaterialCategoryUI.NEXT) refreshMaterials() else selectCategory(
            itemPosition = CellMaterialCategoryUI.NEXT.ordinal.toLong(),
        )
    }

    /**
     * Unlike loadMaterials, this always sends a request. Its cancelChildren also stops a
     * first-page load still in flight.
     */
    private fun loadNextMaterials(
        getMaterialsUseCase: suspend () -> Result<PagedList<MaterialCellData>>,
        onMaterialsLoaded: (PageInfo, List<MaterialCellUI>) -> Unit,
    ) {
        job.cancelChildren()

        viewModelScope.launch(Dispatchers.Main + job) {
            nextMaterialsLiveData.value = Event(UiState.Processing())

            when (val result = getMaterialsUseCase()) {
                is Result.Success -> {
                    val mappedMaterials = toCellMaterialsUIMapper.map(result.data.items)

                    onMaterialsLoaded(
                        result.data.pageInfo,
                        mappedMaterials,
                    )

                    nextMaterialsLiveData.value = Event(UiState.Processed(mappedMaterials))
                }

                is Result.Error -> {
                    nextMaterialsLiveData.value = Event(UiState.Error(resolveErrorMessage(result)))
                }
            }
        }
    }

    private fun loadTitle() {
        // Runs on the scope's main dispatcher, outside the shared job.
        viewModelScope.launch {
            titleLiveData.value = getNomenclatureValueUseCase(NomenclatureHints.cellTitle())
        }
    }

    /**
     * The labels are built from whatever title is set at the moment of the call. If the title has
     * not arrived yet, the label gets an empty string in its place.
     */
    fun setupMaterialCategories() {
        viewModelScope.launch {
            categoriesLiveData.value = buildCategoryItems()
        }
    }

    fun isLoadingMaterials(): Boolean {
        // This is true while either a first-page load or a next-page load is in progress. A load
        // cancelled by another leaves its Processing state behind, so the job is asked.
        return job.children.any { it.isActive }
    }
}
