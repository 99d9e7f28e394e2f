package nomenclaturekey

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.nomeclature.NomenclatureType
import nomenclature.NomenclatureHint

/** The church's name for a cell material. */
fun materialNomenclatureHint() = NomenclatureHint(NomenclatureType.MATERIAL, true, R.string.dashboard_cell_hint_material)
