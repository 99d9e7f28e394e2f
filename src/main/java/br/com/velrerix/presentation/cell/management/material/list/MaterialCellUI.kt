package br.com.velrerix.presentation.cell.management.material.list

import android.os.Parcelable
import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R
import kotlinx.parcelize.Parcelize

/** A cell material as the list and the detail show it; [attachment] is its PDF. */
@Parcelize
data class MaterialCellUI(
    val id: String,
    val title: String,
    val hint: String,
    val description: String?,
    val cellName: String?,
    val cellLocation: String?,
    val cellPhoneNumber: String,
    val leaderPhoto: String = "",
    val isActive: Boolean = true,
    val attachment: String? = null,
    val resourceUri: String = "",
) : Parcelable {
    /** Where the PDF is downloaded from. */
    val download: String? get() = attachment
}

/** The material list's tabs, in the order they are shown. */
enum class CellMaterialCategoryUI(@StringRes private val stringRes: Int) {
    CURRENT(R.string.material_cell_hint_filter_current_pattern),
    PREVIOUS(R.string.material_cell_category_previous),
    NEXT(R.string.material_cell_category_next);

    fun getStringRes() = stringRes
}
