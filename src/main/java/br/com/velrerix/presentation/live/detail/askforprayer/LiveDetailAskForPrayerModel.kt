/*
 * Holds the form state for a prayer request: bindable text fields, a loading flag, the category
 * names for the dropdown, and per-field validation errors stored as string resource ids. validate
 * builds the error map from blank fields and publishes it. reset and clearErrors publish an empty
 * map, so observers see no errors.
 */
package br.com.velrerix.presentation.live.detail.askforprayer

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import java.util.EnumMap

class LiveDetailAskForPrayerModel {
    enum class FieldType {
        DESCRIPTION, CATEGORY
    }

    /**
     * index is the value sent to the use case. The view model finds a category by exact match on
     * categoryName.
     */
    enum class Category(val categoryName: String, val index: Int) {
        AREA_ESPIRITUAL("Área Espiritual", 0),
        CASAMENTO("Casamento", 1),
        FAMILIA("Família", 2),
        SAUDE("Saúde", 3),
        TRABALHO("Trabalho", 4),
        VIDA_FINANCEIRA("Vida Financeira", 5),
        VIDA_MINISTERIAL("Vida Ministerial", 6),
        OUTROS("Outros", 7)
    }

    val validationErrors = MutableLiveData<EnumMap<FieldType, Int>>()
    private val title = ObservableField("")
    private val subtitle = ObservableField("")
    val description = ObservableField("")
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val categoryNames = MutableLiveData<List<String>>()
    val category = ObservableField<String>()

    init {
        // postValue delivers the list later on the main thread, so categoryNames.value is still
        // null right after construction.
        categoryNames.postValue(Category.values().map { it.categoryName })
    }

    /**
     * For example, description "  " and category null give a map with both keys and return false;
     * two filled fields give an empty map and true.
     */
    fun validate(): Boolean {
        val errorsMap = EnumMap<FieldType, Int>(FieldType::class.java)

        if (description.get().isNullOrBlank()) {
            errorsMap[FieldType.DESCRIPTION] = R.string.live_detail_ask_for_prayer_msg_description_required
        }


        if (category.get().isNullOrBlank()) {
            errorsMap[FieldType.CATEGORY] = R.string.live_detail_ask_for_prayer_msg_category_required
        }

        // The map is posted even when empty, so errors from an earlier attempt disappear.
        validationErrors.postValue(errorsMap)

        return errorsMap.isEmpty()
    }

    fun reset() {
        title.set("")
        subtitle.set("")
        description.set("")
        // category becomes "" rather than null; validate treats both as blank.
        category.set("")
        clearErrors()
    }

    fun clearErrors() {
        validationErrors.postValue(EnumMap(FieldType::class.java))
    }
}
