/*
 * Pages through a cell's materials under category tabs. The cell id, name and material id from the
 * intent extras go to the view model's openCell. Two event streams are rendered: one replaces the
 * list for a first page or a new category, and the other appends later pages or shows an error
 * footer. Scrolling to the bottom asks for the next page, and a tab tap asks for that category.
 */
package br.com.velrerix.presentation.cell.management.material.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.MaterialCellActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.cell.management.material.detail.MaterialCellDetailActivity
import app.ui.model.UiState
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/** A cell's materials: the current one, the previous and the next ones. */
class MaterialCellActivity : BaseActivity() {
    private val binding by viewBinding<MaterialCellActivityBinding>(R.layout.material_cell_activity)

    private val viewModel by viewModel<MaterialCellViewModel>()

    /**
     * The lambdas reach viewModel only when they run, after creation. The first opens the tapped
     * material's detail with the cell name, and the second calls refreshMaterials.
     */
    private val adapter = MaterialCellAdapter(
        { MaterialCellDetailActivity.start(this, it, viewModel.cellName) },
        { viewModel.refreshMaterials() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        binding.rcvMaterials.layoutManager = LinearLayoutManager(this)
        binding.rcvMaterials.adapter = adapter
        binding.rcvMaterials.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This fires when the list can scroll no further down. The hasMorePages and
                // isLoadingMaterials checks keep repeated onScrolled calls from showing the footer
                // twice or asking twice for the same page.
                if (!recyclerView.canScrollVertically(1) && viewModel.hasMorePages() && !viewModel.isLoadingMaterials()) {
                    adapter.showLoadingFooter()
                    viewModel.loadNextPage()
                }
            }
        })
        // A tab tap passes the item's id, which is also its value, as the category.
        binding.categoryButtons.setOnClickListener { viewModel.selectCategory(it.value) }

        viewModel.observeTitle.observe(this) {
            title = it
            // The categories are built only after a title arrives, and again on each new title.
            viewModel.setupMaterialCategories()
        }
        viewModel.observeCategories.observe(this) {
            // NEXT's ordinal (2 in CURRENT, PREVIOUS, NEXT) becomes the selected index, so the tab
            // list must follow the enum's order.
            binding.categoryButtons.setItems(it, CellMaterialCategoryUI.NEXT.ordinal)
        }
        viewModel.observeCurrentMaterials.observe(this, EventObserver { state ->
            binding.progressMaterials.gone()
            binding.txtMaterialsMessage.gone()
            when (state) {
                is UiState.Processing -> binding.progressMaterials.visible()
                is UiState.Processed -> {
                    adapter.setMaterialCells(state.data)
                    if (state.data.isEmpty()) showMessage(getString(R.string.material_cell_msg_empty))
                }
                is UiState.Error -> {
                    // An error clears the rows, so the message does not sit over materials from
                    // before.
                    adapter.setMaterialCells(emptyList())
                    showMessage(state.message)
                }
                else -> Unit
            }
        })
        viewModel.observeNextMaterials.observe(this, EventObserver { state ->
            when (state) {
                is UiState.Processed -> adapter.appendMaterialCells(state.data)
                is UiState.Error -> adapter.showErrorFooter(state.message)
                else -> Unit
            }
        })

        val extras = intent.extras
        // Missing extras become cell id 0 and an empty name, while the material id may stay null.
        viewModel.openCell(extras?.getLong(CELL_ID) ?: 0L, extras?.getString(CELL_NAME).orEmpty(), extras?.getString(MATERIAL_ID))
    }

    private fun showMessage(message: String) {
        binding.txtMaterialsMessage.text = message
        binding.txtMaterialsMessage.visible()
    }

    companion object {
        /**
         * The keys are private, so callers pass the extras through start.
         */
        private const val CELL_ID = "br.com.velrerix.cell_id"
        private const val CELL_NAME = "br.com.velrerix.cell_name"
        private const val MATERIAL_ID = "br.com.velrerix.cell_material_id"

        fun start(activity: Activity, cellId: Long, cellName: String, materialId: String?) {
            activity.startActivity(
                Intent(activity, MaterialCellActivity::class.java)
                    .putExtra(CELL_ID, cellId)
                    .putExtra(CELL_NAME, cellName)
                    .putExtra(MATERIAL_ID, materialId),
            )
        }
    }
}
