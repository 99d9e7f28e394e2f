package model

import android.content.Context
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.domain.model.filter.Filter
import br.com.velrerix.domain.model.filter.FilterType

/** A category of preach series chosen as a filter. */
class PreachCategoryEntity(category: DallatixCategory) : Filter<Any>(FilterType.CATEGORY, category) {
    override fun getLabel(context: Context): String = (value as DallatixCategory).name.orEmpty()
}
