/*
 * Loads the logged user's cells on a background dispatcher and turns each one into a display item
 * with localized hint texts. It exposes these items, along with loading, error, navigation and
 * label state, through LiveData. Construction starts two independent coroutines: one fetches
 * nomenclature labels and the other fetches the cell report, and refresh repeats only the second.
 * Loading is flagged before the fetch and cleared once the fetch returns; after that, either the
 * mapped list or an error message is posted. The open methods only post navigation events that
 * pair a destination with the tapped cell.
 */
package br.com.velrerix.presentation.cell.management.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.nomenclature.GetNomenclatureValueUseCase
import br.com.velrerix.presentation.base.extensions.getString
import br.com.velrerix.presentation.cell.management.CellManagementNavigate
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import model.CellDetailModel
import app.nomenclature.CellNomenclatureHolder
import cellusecase.GetCellReportUseCase

internal class DashboardCellViewModel(
    private val viewLoggedUserCellListUseCase: GetCellReportUseCase,
    private val getNomenclatureValueUseCase: GetNomenclatureValueUseCase,
    application: Application,
) : AndroidViewModel(application) {

    // region private properties
    private val _cellsLiveData = MutableLiveData<List<DashboardCellUI>>()

    private val _loadingLiveData = MutableLiveData<Event<Boolean>>()

    private val _navigateLiveData = MutableLiveData<Event<Pair<CellManagementNavigate, DashboardCellUI>>>()

    private val _errorMessageLiveData = MutableLiveData<Event<String>>()

    private val _cellOptionTextLiveData = MutableLiveData<String>()

    private val _loadingEmptyHintLiveData = MutableLiveData<String>()

    /**
     * Holds the running load, so that a later loadMyCells call can cancel it before starting
     * another.
     */
    private var loadCellsJob: Job? = null
    // endregion

    // region public properties
    val cells: LiveData<List<DashboardCellUI>> get() = _cellsLiveData

    val loading: LiveData<Event<Boolean>> get() = _loadingLiveData

    val navigate: LiveData<Event<Pair<CellManagementNavigate, DashboardCellUI>>> get() = _navigateLiveData

    val errorMessage: LiveData<Event<String>> get() = _errorMessageLiveData

    val loadingEmptyHint: LiveData<String> get() = _loadingEmptyHintLiveData

    val cellOptionText: LiveData<String> get() = _cellOptionTextLiveData
    // endregion

    // region initializers
    init {
        // The two loads run in separate coroutines, so the labels and the cells may arrive in
        // either order.
        loadNomenclatures()

        loadMyCells()
    }
    // endregion

    // region private methods
    private fun loadNomenclatures() {
        // Values are sent with postValue rather than setValue because this work runs on
        // Dispatchers.Default, off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            _cellOptionTextLiveData.postValue(
                getNomenclatureValueUseCase(CellNomenclatureHolder.cellOption),
            )

            _loadingEmptyHintLiveData.postValue(
                getNomenclatureValueUseCase(DashboardCellHints.loadingEmptyHint),
            )
        }
    }

    /**
     * Builds one item per model, in input order. Each cell costs at least three nomenclature
     * lookups (material button, material hint and material-available hint), plus one more each for
     * leaders and auxiliaries when those lists are not empty.
     */
    private suspend fun convertToDashboardCellUI(data: Result.Success<List<CellDetailModel>>) : List<DashboardCellUI>{
        val dashCellUIList = ArrayList<DashboardCellUI>()
        for (cellDetailModel: CellDetailModel in data.data) {
            // Stays empty when there are no leaders, so the item carries no leaders text rather
            // than a label with nothing after it.
            var textLeaders =  ""
            if (cellDetailModel.leaders.isNotEmpty()) {
                // joinToString uses its default separator, so two leaders A and B become "A, B",
                // which fills the pattern after the nomenclature label.
                textLeaders = getString(
                    R.string.dashboard_cell_hint_leaders_pattern,
                    getNomenclatureValueUseCase(DashboardCellHints.leadersHint),
                    cellDetailModel.leaders.joinToString { it.name },
                )
            }
            var textAuxiliary = ""
            if (cellDetailModel.auxiliaries.isNotEmpty()) {
                textAuxiliary = getString(
                    R.string.dashboard_cell_hint_auxiliaries_pattern,
                    getNomenclatureValueUseCase(DashboardCellHints.auxiliariesHint),
                    cellDetailModel.auxiliaries.joinToString { it.name },
                )
            }
            var textReport = getString(R.string.dashboard_cell_hint_report_ok)
            // Any positive pending total switches to the not-ok text, while zero keeps the ok
            // text.
            if(cellDetailModel.pendingReportsTotal > 0) {
                textReport = getString(R.string.dashboard_cell_hint_report_nok)
            }
            // A null or blank reference counts as no material, and the same test sets the
            // availability flag below, so the button text and openMaterialDetail's guard always
            // agree.
            val textMaterialButton =
                if (cellDetailModel.currentMaterialReference.isNullOrBlank()) {
                    getNomenclatureValueUseCase(DashboardCellHints.noMaterialHint)
                } else {
                    getNomenclatureValueUseCase(DashboardCellHints.seeMaterialHint)
                }

            dashCellUIList.add(
                DashboardCellUI(
                    cellDetailModel.id,
                    cellDetailModel.name,
                    cellDetailModel.image,
                    cellDetailModel.nextMeetingId,
                    cellDetailModel.currentMeetingId,
                    cellDetailModel.pendingReportsTotal,
                    getString(
                        R.string.dashboard_cell_hint_reports_pending,
                        cellDetailModel.pendingReportsTotal,
                    ),
                    textReport,
                    textLeaders,
                    textAuxiliary,
                    !cellDetailModel.currentMaterialReference.isNullOrBlank(),
                    textMaterialButton,
                    cellDetailModel.currentMaterialReference,
                    getNomenclatureValueUseCase(DashboardCellHints.materialHint),
                    getNomenclatureValueUseCase(DashboardCellHints.materialAvailableHint),
                ),
            )
        }

        return dashCellUIList
    }

    /**
     * A non-blank message from the error wins; a null or blank one falls back to a local string
     * chosen by error type.
     */
    private fun handleError(error: Result.Error) {
        error.message?.takeIf { message -> message.isNotBlank() }?.let { message ->
            _errorMessageLiveData.postValue(Event(message))
        } ?: run {
            _errorMessageLiveData.postValue(
                Event(
                    getString(
                        when (error.type) {
                            // Only NETWORK gets the connectivity message, and every other type
                            // gets the generic loading error.
                            Result.Error.Type.NETWORK -> {
                                R.string.error_internet_unavailable
                            }

                            else -> {
                                R.string.dashboard_cell_msg_loading_error
                            }
                        },
                    ),
                ),
            )
        }
    }

    /**
     * Loads the logged user's cells and publishes them as dashboard items.
     */
    private fun loadMyCells() {
        _loadingLiveData.postValue(Event(true))

        // Cancelling here stops a slower earlier request from overwriting a newer result.
        loadCellsJob?.cancel()
        loadCellsJob = viewModelScope.launch(Dispatchers.Default) {
            val result = viewLoggedUserCellListUseCase()
            // If the job was cancelled during the fetch, it stops here, so a superseded job
            // neither clears loading nor posts stale data.
            ensureActive()
            // Loading is turned off before mapping, so it stops while items are still being built,
            // and it is cleared for errors too.
            _loadingLiveData.postValue(Event(false))

            when (result) {
                is Result.Success -> {
                    val cellsUI = convertToDashboardCellUI(result)
                    // Checked again because the conversion suspends on nomenclature lookups, and
                    // the job may have been cancelled in the meantime.
                    ensureActive()
                    _cellsLiveData.postValue(cellsUI)
                }

                is Result.Error -> {
                    handleError(result)
                }
            }
        }
    }
    // endregion

    //region public methods
    fun refresh() {
        // Starts a fresh load, cancelling one still running so only the newest posts to the
        // LiveData.
        loadMyCells()
    }

    /**
     * Posts unconditionally, unlike openMaterialDetail, so it works for cells without a current
     * material.
     */
    fun openMaterials(cell: DashboardCellUI) {
        _navigateLiveData.postValue(Event(Pair(CellManagementNavigate.MATERIALS, cell)))
    }

    fun openMaterialDetail(cell: DashboardCellUI) {
        // Items with no current material reference ignore the tap and post no navigation.
        if (!cell.isMaterialAvailable) {
            return
        }

        _navigateLiveData.postValue(Event(Pair(CellManagementNavigate.MATERIAL_DETAIL, cell)))
    }

    fun openReports(cell: DashboardCellUI) {
        _navigateLiveData.postValue(Event(Pair(CellManagementNavigate.REPORTS, cell)))
    }

    fun openPendingReports(cell: DashboardCellUI) {
        _navigateLiveData.postValue(Event(Pair(CellManagementNavigate.REPORTS_PENDING, cell)))
    }
    // endregion
}
