/*
 * Wraps a Filter entity with an observable selected flag. Adapters bind this flag to rows and
 * change it through toggle, select and deselect. The flag starts false unless a constructor passes
 * a value.
 */
package br.com.velrerix.presentation.dallatix.pages.filter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.filter.FilterType
import br.com.velrerix.domain.model.filter.Filter
import model.PreachCategoryEntity

open class FilterItem(
    val entity: Filter<Any>,
) {
    private val _selected = MutableLiveData<Boolean>(false)
    val selected: LiveData<Boolean> = _selected

    constructor(entity: Filter<Any>, selected: Boolean) : this(entity) {
        _selected.value = selected
    }

    constructor(entity: PreachCategoryEntity, selected: Boolean) : this(entity as Filter<Any>, selected) {
        _selected.value = selected
    }

    /**
     * The private flag is only ever set to booleans, starting from false, so the non-null
     * assertion has a value to read. LiveData setValue must be called on the main thread.
     */
    fun toggle() = _selected.setValue(!_selected.value!!)
    fun select() = _selected.setValue(true)

    val type: FilterType
        get() = entity.type

    open fun getLabel(context: Context): String = entity.getLabel(context)

    fun deselect() = _selected.setValue(false)
}
