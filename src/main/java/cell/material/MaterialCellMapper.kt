/*
 * Maps material cell data to its list UI model. The hint is built from the start and end dates,
 * both formatted as dd/MM/yyyy, and the leader fields come from an optional leader.
 */
package cell.material

import android.content.res.Resources
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellUI
import mapper.Mapper
import cell.MaterialCellData
import date.DateFormatter

internal class MaterialCellMapper(
	private val resources: Resources,
): Mapper<MaterialCellData, MaterialCellUI> {
	
	override fun map(input: MaterialCellData) = with(input) {
		val startDate = DateFormatter.format(startDate, "dd/MM/yyyy")
		val endDate = DateFormatter.format(endDate, "dd/MM/yyyy")
		// With no leader, cellName stays null, while the phone and photo fall back to empty
		// strings.
		MaterialCellUI(
			id = id,
			title = name,
			hint = resources.getString(R.string.material_cell_hint_subtitle, startDate, endDate),
			description = description,
			cellName = leader?.name,
			cellLocation = location,
			cellPhoneNumber = leader?.phone ?: "",
			leaderPhoto = leader?.photo ?: "",
			isActive = isActive,
			attachment = attachment,
			resourceUri = resourceUri,
		)
	}
}
