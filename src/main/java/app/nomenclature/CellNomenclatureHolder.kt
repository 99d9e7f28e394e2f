/*
 * Holds one shared NomenclatureHint for the cell type, built once from a flag and three string
 * resources.
 */
package app.nomenclature

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.nomeclature.NomenclatureType
import nomenclature.NomenclatureHint

object CellNomenclatureHolder {
    val cellOption =
        NomenclatureHint(
            NomenclatureType.CELL,
            true,
            R.string.option_cell,
            R.string.option_cell_plural_male,
            R.string.option_cell_plural_female,
        )
}
