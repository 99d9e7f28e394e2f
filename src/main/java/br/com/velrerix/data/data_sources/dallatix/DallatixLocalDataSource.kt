/*
 * Stores the chosen preach filters as one JSON array string in SessionManager and rebuilds them on
 * read; saving replaces the whole list. Each entry keeps the type's enum name plus, for a
 * category, its id (null saved as 0) and name, or for a date its epoch milliseconds; other values
 * are not kept and read back as null.
 */
package br.com.velrerix.data.data_sources.dallatix

import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.domain.model.filter.DateFilter
import br.com.velrerix.domain.model.filter.Filter
import br.com.velrerix.domain.model.filter.FilterType
import model.PreachCategoryEntity
import org.json.JSONArray
import org.json.JSONObject
import session.SessionManager

/** The preach series filters the user chose, kept on the device. */
interface DallatixLocalDataSource {
    fun setFilterItems(filterList: List<Filter<Any>>)

    fun getFilterItems(): List<Filter<Any>>
}

class DallatixLocalDataSourceImpl : DallatixLocalDataSource {
    override fun setFilterItems(filterList: List<Filter<Any>>) {
        val array = JSONArray()
        filterList.forEach { filter ->
            array.put(JSONObject().apply {
                put("type", filter.type.name)
                when (val value = filter.value) {
                    is DallatixCategory -> put("id", value.id ?: 0).put("name", value.name.orEmpty())
                    is java.util.Date -> put("date", value.time)
                }
            })
        }
        SessionManager.getInstance().putString(PREF_FILTERS, array.toString())
    }

    override fun getFilterItems(): List<Filter<Any>> {
        val array = JSONArray(SessionManager.getInstance().getString(PREF_FILTERS, "[]"))
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            // valueOf throws IllegalArgumentException on a name not in FilterType, and a CATEGORY
            // entry without id or name makes getInt or getString throw JSONException.
            when (val type = FilterType.valueOf(item.getString("type"))) {
                FilterType.CATEGORY -> PreachCategoryEntity(DallatixCategory(item.getInt("id"), item.getString("name")))
                // optLong gives 0 when date is missing, and takeIf maps 0 or any negative time to
                // a null date.
                FilterType.DATE -> DateFilter(item.optLong("date").takeIf { it > 0 }?.let { java.util.Date(it) })
                else -> Filter(type, null)
            }
        }
    }

    companion object {
        private const val PREF_FILTERS = "br.com.velrerix.dallatix_series_filters"
    }
}
