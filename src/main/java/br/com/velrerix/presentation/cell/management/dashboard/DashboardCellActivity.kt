/*
 * Lists the leader's cells and sends taps to the view model. The activity builds the adapter with
 * callbacks into the view model and observes its title, hint, loading, list, error and navigation
 * streams. Each navigation event starts the materials, material detail or reports screen for the
 * cell it carries. The view model holds the state, and the activity only renders it.
 */
package br.com.velrerix.presentation.cell.management.dashboard

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DashboardCellActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.cell.management.CellManagementNavigate
import br.com.velrerix.presentation.cell.management.material.detail.MaterialCellDetailActivity
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingActivity
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/** The cell leader's cells (menu CELLS): reports and materials of each. */
class DashboardCellActivity : BaseActivity() {
    private val binding by viewBinding<DashboardCellActivityBinding>(R.layout.dashboard_cell_activity)

    private val viewModel by viewModel<DashboardCellViewModel>()

    private lateinit var adapter: DashboardCellAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)

        // The four view model methods are passed by position, so they bind in this order to the
        // adapter's constructor parameters.
        adapter = DashboardCellAdapter(
            viewModel::openPendingReports,
            viewModel::openReports,
            viewModel::openMaterialDetail,
            viewModel::openMaterials,
        )
        binding.rcvCells.layoutManager = LinearLayoutManager(this)
        binding.rcvCells.adapter = adapter

        // The toolbar title follows the view model's text.
        viewModel.cellOptionText.observe(this) { title = it }
        // The message view's text is the hint until an error replaces it.
        viewModel.loadingEmptyHint.observe(this) { binding.txtCellsMessage.text = it }
        viewModel.loading.observe(this, EventObserver { loading ->
            if (loading) binding.progressCells.visible() else binding.progressCells.gone()
        })
        // The message view shows only for an empty list; any non-empty list hides it, including an
        // error message shown earlier.
        viewModel.cells.observe(this) { cells ->
            adapter.addCells(cells)
            if (cells.isEmpty()) binding.txtCellsMessage.visible() else binding.txtCellsMessage.gone()
        }
        viewModel.errorMessage.observe(this, EventObserver { message ->
            binding.txtCellsMessage.text = message
            binding.txtCellsMessage.visible()
        })
        // Each event destructures into a destination and the cell it concerns.
        viewModel.navigate.observe(this, EventObserver { (destination, cell) -> open(destination, cell) })
    }

    private fun open(destination: CellManagementNavigate, cell: DashboardCellUI) = when (destination) {
        CellManagementNavigate.MATERIALS -> MaterialCellActivity.start(this, cell.id, cell.name, cell.currentMaterialReference)
        // A cell with no current material passes an empty reference to the detail screen.
        CellManagementNavigate.MATERIAL_DETAIL ->
            MaterialCellDetailActivity.startWithResourceUri(this, cell.currentMaterialReference.orEmpty(), cell.name)
        CellManagementNavigate.REPORTS -> ReportCellMeetingActivity.startAll(this, REPORTS_REQUEST, cell.id, cell.name)
        CellManagementNavigate.REPORTS_PENDING -> ReportCellMeetingActivity.startPending(this, REPORTS_REQUEST, cell.id, cell.name)
    }

    private companion object {
        /**
         * One request code for both report screens, so a result from either screen arrives with
         * 10.
         */
        const val REPORTS_REQUEST = 10
    }
}
