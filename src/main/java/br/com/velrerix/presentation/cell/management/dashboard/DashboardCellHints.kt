/*
 * Holds fixed NomenclatureHint values, one for each dashboard label that may use the church's own
 * terms. Each hint pairs a NomenclatureType with a default string resource, and some also name
 * male and female complement resources. The values are built once and shared through the object.
 */
package br.com.velrerix.presentation.cell.management.dashboard

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.nomeclature.NomenclatureType
import nomenclature.NomenclatureHint

/** The dashboard's labels in the church's own names. */
object DashboardCellHints {
    /**
     * Leader and auxiliary hints give only a type and a default resource.
     */
    val leadersHint = NomenclatureHint(
        type = NomenclatureType.CELL_LEADER,
        defaultResource = R.string.dashboard_cell_hint_leaders
    )

    val auxiliariesHint = NomenclatureHint(
        type = NomenclatureType.AUXILIARY,
        defaultResource = R.string.dashboard_cell_hint_auxiliaries,
    )

    val materialHint = NomenclatureHint(
        type = NomenclatureType.MATERIAL,
        defaultResource = R.string.dashboard_cell_hint_material,
    )

    /**
     * Its male and female complements use different resources, unlike the other material hints
     * below.
     */
    val noMaterialHint = NomenclatureHint(
        type = NomenclatureType.MATERIAL,
        defaultResource = R.string.dashboard_cell_hint_no_material,
        maleComplement = R.string.dashboard_cell_hint_no_material_singular_male,
        femaleComplement = R.string.dashboard_cell_hint_no_material_singular_female,
    )

    /**
     * Both complements point to the same singular resource, so the type's gender does not change
     * this text.
     */
    val materialAvailableHint = NomenclatureHint(
        type = NomenclatureType.MATERIAL,
        defaultResource = R.string.dashboard_cell_hint_material_available,
        maleComplement = R.string.dashboard_cell_hint_material_available_singular,
        femaleComplement = R.string.dashboard_cell_hint_material_available_singular,
    )

    val seeMaterialHint = NomenclatureHint(
        type = NomenclatureType.MATERIAL,
        defaultResource = R.string.dashboard_cell_hint_see_material,
        maleComplement = R.string.dashboard_cell_hint_see_material_singular,
        femaleComplement = R.string.dashboard_cell_hint_see_material_singular,
    )

    /**
     * The only hint built with isSingular set to false, and its complements use plural resources,
     * for the message about empty cell lists.
     */
    val loadingEmptyHint = NomenclatureHint(
        type = NomenclatureType.CELL,
        isSingular = false,
        defaultResource = R.string.dashboard_cell_msg_loading_empty,
        maleComplement = R.string.dashboard_cell_msg_loading_empty_plural,
        femaleComplement = R.string.dashboard_cell_msg_loading_empty_plural,
    )
}
