package dao

import com.google.gson.Gson
import dto.NomenclatureDto
import session.SessionManager

/** The nomenclature cache on the device, one entry per type in the app's preferences. */
class NomenclatureDao {
    private val gson = Gson()

    fun getByType(type: String): NomenclatureDto? =
        SessionManager.getInstance().getString(KEY + type)?.let { gson.fromJson(it, NomenclatureDto::class.java) }

    fun insertAll(vararg nomenclatures: NomenclatureDto) =
        nomenclatures.forEach { SessionManager.getInstance().putString(KEY + it.type, gson.toJson(it)) }

    private companion object {
        const val KEY = "NOMENCLATURE_"
    }
}
