/*
 * Feeds the material cell detail screen a toolbar title, the cell's content and a navigation
 * choice through LiveData. On creation it loads the title. It then either publishes a
 * MaterialCellUI that was passed in or fetches the cell by its resource URI on the IO dispatcher,
 * posting loading and then success or error. A retry click repeats that fetch, and fetched data is
 * turned into MaterialCellUI with formatted dates and a cleaned description.
 */
package br.com.velrerix.presentation.cell.management.material.detail

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import listener.RetryClickListener

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.nomenclature.GetNomenclatureValueUseCase
import br.com.velrerix.presentation.base.extensions.getString
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellUI

import app.ui.model.Response2
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

import nomenclaturekey.materialNomenclatureHint

import cell.MaterialCellData

import date.DateFormatter

import cellusecase.GetCellListUseCase

class MaterialCellDetailViewModel(
    materialCellUI: MaterialCellUI?,
    private val materialCellResourceUri: String,
    val cellName: String,
    private val viewMaterialCellMaterialUseCase: GetCellListUseCase,
    private val getNomenclatureValueUseCase: GetNomenclatureValueUseCase,
    application: Application
) : AndroidViewModel(application), RetryClickListener {

    //Live Data
    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private val _materialCellState = MutableLiveData<Response2<MaterialCellUI>>()
    val materialCellState: LiveData<Response2<MaterialCellUI>>
        get() = _materialCellState

    private val _navigationOption = MutableLiveData(MaterialCellDetailNavigationOption.IDLE)
    val navigationOption: LiveData<MaterialCellDetailNavigationOption>
        get() = _navigationOption

    init {
        loadTitle()
        // A ready MaterialCellUI skips the use case call entirely, so the URI is only read when
        // the cell was not passed in or on retry.
        if (materialCellUI != null) {
            _materialCellState.postValue(Response2.success(materialCellUI))
        } else {
            loadResource(materialCellResourceUri)
        }
    }

    fun setNavigationOption(option: MaterialCellDetailNavigationOption) {
        _navigationOption.value = option
    }

    override fun onRetryClick() {
        loadResource(materialCellResourceUri)
    }

    private fun loadResource(resourceUri: String) {
        _materialCellState.postValue(Response2.loading())
        // The result arrives on an IO thread, which is why every state update here uses postValue
        // rather than setting value directly.
        viewModelScope.launch(Dispatchers.IO) {
            when (val materialCellResult = viewMaterialCellMaterialUseCase(resourceUri)) {
                is Result.Success -> {
                    _materialCellState.postValue(Response2.success(buildMaterialCellUI(data = materialCellResult.data)))
                }
                is Result.Error -> {
                    // The error is wrapped in a new Throwable so it fits the Response2 error case.
                    _materialCellState.postValue(Response2.error(Throwable(materialCellResult.error)))
                }
            }
        }
    }

    private fun buildMaterialCellUI(data: MaterialCellData): MaterialCellUI {
        // Both dates use the day/month/year pattern and fill the hint string's two placeholders in
        // start, end order.
        val startDate = DateFormatter.format(date = data.startDate, pattern = "dd/MM/yyyy")
        val endDate = DateFormatter.format(date = data.endDate, pattern = "dd/MM/yyyy")
        return MaterialCellUI(
            id = data.id,
            title = data.name,
            hint = getString(R.string.material_cell_hint_subtitle, startDate, endDate),
            description = data.description
                ?.replace("&#10;&#9;", " ")
                ?.replace("&#10;", " ")
                ?.replace("&#9;", " "),
            cellName = data.leader?.name,
            cellLocation = data.location,
            cellPhoneNumber = data.leader?.phone ?: "",
            leaderPhoto = data.leader?.photo ?: "",
            isActive = data.isActive,
            attachment = data.attachment,
            resourceUri = data.resourceUri,
        )
    }

    private fun loadTitle() {
        viewModelScope.launch {
            val materialUIText = getNomenclatureValueUseCase(materialNomenclatureHint())
            _title.postValue(
                getString(
                    R.string.material_cell_detail_toolbar_title_pattern,
                    materialUIText,
                    cellName
                )
            )
        }
    }
}
