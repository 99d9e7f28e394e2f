/*
 * Holds one selectable option per FeelingTypePresentation value, sorted by display text, and sends
 * the single chosen one. feelingSelectablesView is the same list object, so selections the adapter
 * makes on it are what getSelectedFeeling reads. sendSelectedFeeling first checks that exactly one
 * option is selected, maps its type to a string and builds a Feeling from it. It then runs the
 * save use case and reports Processing, Error or Processed through result.
 */
package br.com.velrerix.presentation.feeling.pages.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import mapper.Mapper
import app.feeling.Feeling
import app.ui.model.UiState
import app.profile.form.SaveFeelingUseCase

class FeelingDialogViewModel(
    application: Application,
    private val sendFeelingUseCase: SaveFeelingUseCase,
    private val feelingTypePresentationToFeelingTypeMapper: Mapper<FeelingTypePresentation, String>
) : AndroidViewModel(application) {

    private val feelingSelectables = mutableListOf<FeelingTypeSelectable>()
    val feelingSelectablesView: List<FeelingTypeSelectable> = feelingSelectables

    private val mutableResult = MutableLiveData<UiState<Pair<FeelingTypePresentation, Feeling>>>()
    val result: LiveData<UiState<Pair<FeelingTypePresentation, Feeling>>> = mutableResult

    init {
        feelingSelectables.addAll(FeelingTypePresentation.values().map {
            FeelingTypeSelectable(it)
        })

        // Sort the options alphabetically by their displayed text
        if (feelingSelectables.size > 1)
            // Compares the resource strings with String.compareTo, which orders by character code,
            // so "Zen" sorts before "angry".
            feelingSelectables.sortWith(FeelingTypeComparator(application))
    }

    @Throws(NoFeelingSelected::class, TwoOrMoreFeelingsSelected::class)
    fun getSelectedFeeling(): FeelingTypeSelectable {
        if (!feelingSelectables.any { it.selected.value == true }) throw NoFeelingSelected()
        // Checked after the none case, so only a single selected option reaches the return below.
        if (feelingSelectables.count { it.selected.value == true } >= 2) throw TwoOrMoreFeelingsSelected()

        return feelingSelectables.first { it.selected.value == true }
    }

    fun sendSelectedFeeling() {
        val selectedFeelingTypeSelectable = try {
            getSelectedFeeling()
        } catch (e: NoFeelingSelected) {
            mutableResult.value = UiState.Error("", e)
            return
        } catch (e: TwoOrMoreFeelingsSelected) {
            mutableResult.value = UiState.Error("", e)
            return
        }

        // Only the mapped type string is set; every other field of the Feeling is left null.
        val feeling = Feeling(
            null,
            feelingTypePresentationToFeelingTypeMapper.map(selectedFeelingTypeSelectable.feelingType),
            null,
            null,
            null,
            null
        )

        // onStart posts Processing before the save runs, catch turns a failure into Error with its
        // message, and each value the flow emits becomes Processed, paired with the type captured
        // above, which later taps cannot change.
        viewModelScope.launch {
            sendFeelingUseCase.saveFeeling(feeling)
                .onStart {
                    mutableResult.value = UiState.Processing()
                }.catch { e ->
                    mutableResult.value = UiState.Error(e.message ?: "")
                }
                .collect {
                    mutableResult.value = UiState.Processed(
                        selectedFeelingTypeSelectable.feelingType to it
                    )
                }
        }
    }

    /**
     * These extend Throwable so sendSelectedFeeling can catch them and pass them on inside
     * UiState.Error.
     */
    class NoFeelingSelected : Throwable()
    class TwoOrMoreFeelingsSelected : Throwable()

    private class FeelingTypeComparator(private val application: Application) :
        Comparator<FeelingTypeSelectable> {
        override fun compare(o1: FeelingTypeSelectable, o2: FeelingTypeSelectable): Int =
            with(application.resources) {
                getString(o1.feelingType.textResourceId).compareTo(getString(o2.feelingType.textResourceId))
            }
    }
}
