package nomenclature.mapper

import br.com.velrerix.data.network.model.nomenclature.NomenclatureResponse
import dto.NomenclatureDto
import entity.Nomenclature
import mapper.Mapper

/** Mapper from the server's [NomenclatureResponse] to [Nomenclature], read as its cached form is. */
class NomenclatureResponseMapper : Mapper<NomenclatureResponse, Nomenclature> {
    override fun map(input: NomenclatureResponse): Nomenclature = with(input) {
        NomenclatureFromDtoMapper().map(NomenclatureDto(id, name, type, abbreviation, gender.orEmpty(), code, subtitle))
    }
}
