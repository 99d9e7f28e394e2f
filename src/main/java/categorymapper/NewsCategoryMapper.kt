package categorymapper

import br.com.velrerix.models.NewsCategory
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import mapper.Mapper

/** News categories as filter chips, labelled with their names. */
class NewsCategoryMapper : Mapper<List<NewsCategory>, List<CategoryButtonItem>> {
    override fun map(input: List<NewsCategory>): List<CategoryButtonItem> =
        input.map { CategoryButtonItem(it.id, it.name) }
}
