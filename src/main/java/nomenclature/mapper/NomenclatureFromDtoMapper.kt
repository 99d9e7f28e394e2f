/*
 * Converts a stored nomenclature DTO into the domain entity, copying fields directly and resolving
 * type and gender strings into enums.
 */
package nomenclature.mapper

import br.com.velrerix.domain.model.nomeclature.NomenclatureGender
import br.com.velrerix.domain.model.nomeclature.NomenclatureType
import dto.NomenclatureDto
import entity.Nomenclature
import mapper.Mapper

/**
 * Mapper from [NomenclatureDto] to [Nomenclature].
 */
class NomenclatureFromDtoMapper : Mapper<NomenclatureDto, Nomenclature> {
    override fun map(input: NomenclatureDto): Nomenclature {
        // Type and gender are uppercased before lookup by constant name; a string matching no
        // constant gives UNKNOWN or MALE instead of throwing.
        return Nomenclature(
            id = input.id,
            name = input.name,
            type = runCatching { NomenclatureType.valueOf(input.type.uppercase()) }.getOrDefault(NomenclatureType.UNKNOWN),
            abbreviation = input.abbreviation,
            gender = runCatching { NomenclatureGender.valueOf(input.gender.uppercase()) }.getOrDefault(NomenclatureGender.MALE),
            code = input.code,
            subtitle = input.subtitle,
        )
    }
}
