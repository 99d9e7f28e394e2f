package br.com.velrerix.presentation.dallatix.pages.filter

import android.content.Context
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import model.PreachCategoryEntity

class DallatixCategoryFilterItem(
    dallatixCategory: DallatixCategory,
    selected: Boolean,
) : FilterItem(PreachCategoryEntity(dallatixCategory), selected) {

    /**
     * Null when the entity value is not a DallatixCategory; the label is then empty.
     */
    val category = entity.value as? DallatixCategory

    override fun getLabel(context: Context): String {
        return category?.name.orEmpty()
    }
}
