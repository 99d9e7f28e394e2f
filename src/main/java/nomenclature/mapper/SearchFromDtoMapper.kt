/*
 * Converts a search DTO into the domain Search; type must equal a SearchType constant name
 * exactly, or valueOf throws IllegalArgumentException.
 */
package nomenclature.mapper

import br.com.velrerix.domain.model.search.SearchType
import dto.SearchDto
import mapper.Mapper
import br.com.velrerix.domain.model.search.Search

/**
 * Mapper from [SearchDto] to [Search].
 */
class SearchFromDtoMapper : Mapper<SearchDto, Search> {
    override fun map(input: SearchDto): Search {
        return Search(
            text = input.text,
            type = SearchType.valueOf(input.type),
            extra = input.extra,
        )
    }
}
