/*
 * Converts a domain Search into its DTO, storing type as the constant name that
 * SearchFromDtoMapper's valueOf reads back.
 */
package nomenclature.mapper

import dto.SearchDto
import mapper.Mapper
import br.com.velrerix.domain.model.search.Search

/**
 * Mapper from [Search] to [SearchDto].
 */
class SearchToDtoMapper : Mapper<Search, SearchDto> {
    override fun map(input: Search): SearchDto {
        return SearchDto(
            text = input.text,
            type = input.type.name,
            extra = input.extra,
        )
    }
}
