package br.com.velrerix.data.network.model.nomenclature

/** One of the church's names as the server sends it ([subtitle] is the plural). */
data class NomenclatureResponse(
    val id: Long,
    val name: String,
    val type: String,
    val abbreviation: String?,
    val gender: String?,
    val code: String?,
    val subtitle: String?,
)
