/*
 * Shows each dashboard cell as one list row with its cover image, name, leaders, auxiliaries,
 * report section and material section. The adapter owns the list of DashboardCellUI, and the view
 * holder fills the row's views from one item. Four click callbacks, given once to the constructor,
 * pass through onBindViewHolder into bind, and each button hands its row's DashboardCellUI back to
 * the caller. The list grows through addCells, and updateCell swaps in a single item by id.
 */
package br.com.velrerix.presentation.cell.management.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.presentation.base.extensions.disable
import br.com.velrerix.presentation.base.extensions.enable
import br.com.velrerix.presentation.base.extensions.invisible
import br.com.velrerix.presentation.base.extensions.loadImageOrClear
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.databinding.DashboardCellItemBinding

class DashboardCellAdapter(
    private val onRegisterReportClick: ((DashboardCellUI) -> Unit),
    private val onSeeAllReportsClick: ((DashboardCellUI) -> Unit),
    private val onSeeCurrentMaterialClick: ((DashboardCellUI) -> Unit),
    private val onSeeAllMaterialClick: ((DashboardCellUI) -> Unit)
) : RecyclerView.Adapter<DashboardCellAdapter.DashboardCellViewHolder>() {

    /**
     * Only addCells and updateCell change this list, and each one notifies the adapter so rows
     * stay in step with it.
     */
    private val cells = mutableListOf<DashboardCellUI>()

    override fun getItemCount(): Int = cells.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardCellViewHolder {
        return DashboardCellViewHolder.create(parent)
    }

    override fun onBindViewHolder(viewHolder: DashboardCellViewHolder, position: Int) {
        viewHolder.bind(
            cells[position],
            onRegisterReportClick,
            onSeeAllReportsClick,
            onSeeCurrentMaterialClick,
            onSeeAllMaterialClick
        )
    }

    /**
     * Appends to the current cells and never clears them, so calling twice with the same items
     * shows them twice; notifyDataSetChanged then rebinds every row.
     */
    fun addCells(cell: List<DashboardCellUI>) {
        cells.addAll(cell)
        notifyDataSetChanged()
    }

    fun updateCell(cell: DashboardCellUI) {
        // Matches by id, so the new object may differ in every other field; when no id matches,
        // the index is -1 and the assignment below throws, so only ids already added may be
        // passed.
        val cellPosition = cells.indexOfFirst { it.id == cell.id }

        cells[cellPosition] = cell

        // Rebinds just that row, which refreshes its texts, listeners and enabled states from the
        // new item.
        notifyItemChanged(cellPosition)
    }

    class DashboardCellViewHolder(val binding: DashboardCellItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            cellUI: DashboardCellUI,
            onRegisterReportClick: (DashboardCellUI) -> Unit,
            onSeeAllReportsClick: (DashboardCellUI) -> Unit,
            onSeeCurrentMaterialClick: (DashboardCellUI) -> Unit,
            onSeeAllMaterialClick: ((DashboardCellUI) -> Unit)
        ) {
            // Every view is set on every bind, because a recycled holder would otherwise keep the
            // last row's values and listeners.
            with(binding) {
                imgCellCover.loadImageOrClear(cellUI.image)
                txtCellName.text = cellUI.name
                txtCellLeaders.text = cellUI.leaders
                txtCellAuxiliaries.text = cellUI.auxiliaries

                // Each listener captures this bind's cellUI, so a click reports the row currently
                // shown, not an earlier one.
                btnCellSeeAllReports.setOnClickListener {
                    onSeeAllReportsClick.invoke(cellUI)
                }

                btnCellReportAction.setOnClickListener {
                    onRegisterReportClick.invoke(cellUI)
                }

                btnCellSeeAllMaterial.setOnClickListener {
                    onSeeAllMaterialClick.invoke(cellUI)
                }

                btnCellMaterialAction.setOnClickListener {
                    onSeeCurrentMaterialClick.invoke(cellUI)
                }

                btnCellReportAction.text = cellUI.pendingReportsButton
                btnCellMaterialAction.text = cellUI.currentMaterialButton
                txtCellReportSubtitle.text = cellUI.pendingReportsMessage
                txtCellMaterialSubtitle.text = cellUI.availableMaterialNomenclatureText
                txtCellMaterialNomenclature.text = cellUI.simpleMaterialNomenclatureText

                // A total of 3 shows the subtitle and enables the report button; a total of 0 or
                // below makes the subtitle invisible and disables the button.
                if (cellUI.pendingReportsTotal > 0) {
                    txtCellReportSubtitle.visible()
                    btnCellReportAction.enable()
                } else {
                    txtCellReportSubtitle.invisible()
                    btnCellReportAction.disable()
                }

                if (cellUI.isMaterialAvailable) {
                    txtCellMaterialSubtitle.visible()
                    btnCellMaterialAction.enable()
                } else {
                    txtCellMaterialSubtitle.invisible()
                    btnCellMaterialAction.disable()
                }
                // Applies the pending data-binding changes right away, so the row is drawn with
                // this item's values before it appears.
                executePendingBindings()
            }
        }

        companion object {

            /**
             * Passes false for attachToParent because RecyclerView adds the row to the parent
             * itself.
             */
            fun create(parent: ViewGroup): DashboardCellViewHolder = DashboardCellViewHolder(
                DashboardCellItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
