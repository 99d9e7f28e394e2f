/*
 * Converts the domain nomenclature into its DTO, writing type as its lowercased constant name and
 * gender as its constant name unchanged.
 */
package nomenclature.mapper

import dto.NomenclatureDto
import entity.Nomenclature
import mapper.Mapper

/**
 * Mapper from [Nomenclature] to [NomenclatureDto].
 */
class NomenclatureToDtoMapper : Mapper<Nomenclature, NomenclatureDto> {
    override fun map(input: Nomenclature): NomenclatureDto {
        // Only type is lowercased; the reverse mapper uppercases both strings before lookup.
        return NomenclatureDto(
            id = input.id,
            name = input.name,
            type = input.type.name.lowercase(),
            abbreviation = input.abbreviation,
            gender = input.gender.name,
            code = input.code,
            subtitle = input.subtitle,
        )
    }
}
