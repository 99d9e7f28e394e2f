package br.com.velrerix.presentation.cell.management.dashboard

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.nomeclature.NomenclatureType
import nomenclature.NomenclatureHint

val leadersHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.CELL_LEADER,
    pattern = R.string.dashboard_cell_hint_leaders
)

val auxiliariesHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.AUXILIARY,
    pattern = R.string.dashboard_cell_hint_auxiliaries,
)

val materialHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.MATERIAL,
    pattern = R.string.dashboard_cell_hint_material,
)

/**
 * Unlike the other material hints, this one has separate male and female singular strings.
 */
val noMaterialHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.MATERIAL,
    pattern = R.string.dashboard_cell_hint_no_material,
    male = R.string.dashboard_cell_hint_no_material_singular_male,
    female = R.string.dashboard_cell_hint_no_material_singular_female,
)

/**
 * Both genders share one singular resource, so only the plural pattern and the singular form
 * differ.
 */
val materialAvailableHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.MATERIAL,
    pattern = R.string.dashboard_cell_hint_material_available,
    male = R.string.dashboard_cell_hint_material_available_singular,
    female = R.string.dashboard_cell_hint_material_available_singular,
)

val seeMaterialHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.MATERIAL,
    pattern = R.string.dashboard_cell_hint_see_material,
    male = R.string.dashboard_cell_hint_see_material_singular,
    female = R.string.dashboard_cell_hint_see_material_singular,
)

/**
 * isPlural is set, and the male and female entries both point at the plural string, so the message
 * stays the same whatever the gender.
 */
val loadingEmptyHint = NomenclatureHint(
    nomenclatureType = NomenclatureType.CELL,
    isPlural = true,
    pattern = R.string.dashboard_cell_msg_loading_empty,
    male = R.string.dashboard_cell_msg_loading_empty_plural,
    female = R.string.dashboard_cell_msg_loading_empty_plural,
)
