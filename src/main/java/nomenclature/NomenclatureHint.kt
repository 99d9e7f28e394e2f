package nomenclature

import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.nomeclature.NomenclatureType

/**
 * How a label is built from the church's name for [type]: [defaultResource] when there is none (or
 * the locale keeps the default), else the singular or plural name, wrapped in the male or female
 * complement text when one is given.
 */
data class NomenclatureHint(
    val type: NomenclatureType,
    val isSingular: Boolean = true,
    @StringRes val defaultResource: Int,
    @StringRes val maleComplement: Int? = null,
    @StringRes val femaleComplement: Int? = null,
)

object NomenclatureHints {
    /** The church's name for a cell, as the material screens title it. */
    fun cellTitle() = NomenclatureHint(NomenclatureType.CELL, true, R.string.option_cell)
}
