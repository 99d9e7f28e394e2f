package dto

/** A cached [entity.Nomenclature]: type in lower case, gender by its enum name. */
data class NomenclatureDto(
    val id: Long = 0,
    val name: String = "",
    val type: String = "",
    val abbreviation: String? = null,
    val gender: String = "",
    val code: String? = null,
    val subtitle: String? = null,
)
