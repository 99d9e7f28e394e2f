/*
 * Builds the series filter screen from its view model. selectFilters runs first, and then the
 * type, content and date lists are filled once from the view model's lists. The category list
 * starts empty and is filled when the view model's result LiveData posts. Apply saves the
 * selection before returning RESULT_OK, and clear only resets the selection and stays on the
 * screen.
 */
package br.com.velrerix.presentation.dallatix.pages.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixSeriesFilterBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * The series filter page: categories, type, content and date, starting from the filters kept on
 * the device. Apply keeps the chosen ones and returns RESULT_OK; clear forgets them.
 */
class DallatixSeriesFilterActivity : BaseActivity() {
    private val binding by viewBinding<DallatixSeriesFilterBinding>(R.layout.dallatix_series_filter)
    private val viewModel: DallatixSeriesFilterViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setupToolbar(binding.toolbarDefault.toolbar)
        supportActionBar?.title = getString(R.string.dallatix_filter_title)
        // This runs before the adapters below read typeFilters, contentFilters and dateFilters.
        viewModel.selectFilters()

        // The adapter is kept in a local variable so the observer below can fill it later.
        val categories = DallatixCategoryAdapter(this)
        binding.dallatixFilterCategories.setup(categories)
        binding.dallatixFilterTypes.setup(FilterItemAdapter(this).apply { setItems(viewModel.typeFilters) })
        binding.dallatixFilterContents.setup(DallatixSeriesSelectableAdapter(this, this).apply { setItems(viewModel.contentFilters) })
        binding.dallatixFilterDates.setup(DallatixSeriesSelectableAdapter(this, this).apply { setItems(viewModel.dateFilters) })
        // Any status other than SUCCESS empties the category list rather than keeping the old
        // items, and SUCCESS data is cast without a check to category items.
        viewModel.result.observe(this) { response ->
            @Suppress("UNCHECKED_CAST")
            categories.setItems(if (response.status == Status.SUCCESS) response.data as List<DallatixCategoryFilterItem> else emptyList())
        }

        // This sets no result and does not finish, so the user stays on the page.
        binding.dallatixFilterClear.setOnClickListener { viewModel.clearFilters() }
        binding.dallatixFilterApply.setOnClickListener {
            // Saving comes before RESULT_OK because a caller that reloads the filters on OK, as
            // the series search does, must read the new selection.
            viewModel.saveSelectedItems()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Gives each of the four lists a vertical linear layout manager before its adapter.
     */
    private fun RecyclerView.setup(adapter: RecyclerView.Adapter<*>) {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    companion object {
        /**
         * It is started for a result so the caller can tell apply (RESULT_OK) from a plain back
         * press.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, DallatixSeriesFilterActivity::class.java), requestCode)
        }
    }
}
