package entity

import br.com.velrerix.domain.model.nomeclature.NomenclatureGender
import br.com.velrerix.domain.model.nomeclature.NomenclatureType

/** The church's own name for a [type]: [name] in the singular, [subtitle] in the plural. */
data class Nomenclature(
    val id: Long,
    val name: String,
    val type: NomenclatureType,
    val abbreviation: String?,
    val gender: NomenclatureGender,
    val code: String?,
    val subtitle: String?,
) {
    val singularValue: String get() = name
    val pluralValue: String get() = subtitle ?: name
}
