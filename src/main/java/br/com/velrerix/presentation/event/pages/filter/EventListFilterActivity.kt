/*
 * Lets the user pick event filters and returns them to the caller. The current filters arrive as a
 * serializable list and are handed to the view model on first creation only. Date and feature
 * options are shown at once, and categories are shown when the view model's load succeeds. Each
 * option becomes a check box that mirrors its selected LiveData, and clicks change the model
 * rather than the box. "Aplicar" returns the view model's selected filters as a serializable
 * ArrayList.
 */
package br.com.velrerix.presentation.event.pages.filter

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventListFilterActivityBinding
import br.com.velrerix.presentation.event.model.EventCategoryFilterModel
import br.com.velrerix.presentation.event.model.EventFilterModel
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Locale

/**
 * The event filter: categories from the server, a period and features, starting from the list's
 * current filters. "Aplicar" gives the chosen filters back to the list ([EXTRA_FILTERS]).
 */
class EventListFilterActivity : AppCompatActivity() {
    private lateinit var binding: EventListFilterActivityBinding
    private val viewModel: EventListFilterViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EventListFilterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.event_filter_title)

        // A missing or mistyped extra gives an empty starting selection.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val initial = intent.getSerializableExtra(EXTRA_FILTERS) as? List<EventFilter> ?: emptyList()
        // After recreation the view model already holds the user's changes, so selecting the
        // initial filters again would undo them.
        if (savedInstanceState == null) viewModel.selectFilters(initial)
        showOptions(binding.eventFilterDates, viewModel.getDateFilters())
        showOptions(binding.eventFilterFeatures, viewModel.getFeatureFilters())
        // Retry shows only on ERROR and the progress bar only while LOADING.
        viewModel.getResultState().observe(this) { state ->
            binding.eventFilterProgress.isVisible = state.status == Status.LOADING
            binding.eventFilterRetry.isVisible = state.status == Status.ERROR
            if (state.status == Status.SUCCESS) {
                val categories = (state.data as List<*>).filterIsInstance<EventCategoryFilterModel>()
                // The categories may load before the list's filters reach the view model.
                if (savedInstanceState == null && binding.eventFilterCategories.childCount == 0) {
                    // On the first display, any category whose id matches a CATEGORY filter from
                    // the list and is not yet selected gets update(). This covers categories that
                    // load before selectFilters reached them. The empty container marks that first
                    // display, so later reloads keep the user's choices.
                    categories.filter { model -> model.selected.value != true && initial.any { it.type == EventFilterType.CATEGORY && it.id == model.id } }
                        .forEach { it.update() }
                }
                showOptions(binding.eventFilterCategories, categories)
            }
        }
        binding.eventFilterRetry.setOnClickListener { viewModel.onRetryClick() }
        binding.eventFilterClear.setOnClickListener { viewModel.clearSelections() }
        binding.eventFilterApply.setOnClickListener {
            // ArrayList because the extra must be a Serializable concrete list; launch sends it
            // the same way.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILTERS, ArrayList(viewModel.getSelectedFilters())))
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** One check box per option, checked while it is selected; a DATE option asks for its day. */
    private fun showOptions(container: ViewGroup, options: List<EventFilterModel>) {
        // Clearing first lets the categories be shown again on each successful load without
        // duplicate boxes.
        container.removeAllViews()
        options.forEach { option ->
            val box = CheckBox(this)
            container.addView(box)
            // The label is recomputed with the checked state, which lets a DATE option show its
            // chosen day.
            option.selected.observe(this) { selected ->
                box.isChecked = selected == true
                box.text = option.label(this)
            }
            box.setOnClickListener {
                // Tapping an unselected DATE option leaves its box unchecked until a day is
                // picked. If the dialog is dismissed, nothing is selected; a selected DATE option
                // is reset instead of toggled.
                if (option.type == EventFilterType.DATE && option.selected.value != true) {
                    box.isChecked = false
                    pickDate(option)
                } else if (option.type == EventFilterType.DATE) {
                    option.reset()
                } else {
                    option.update()
                }
            }
        }
    }

    private fun pickDate(option: EventFilterModel) {
        val today = Calendar.getInstance()
        // The picker opens on today, and its month is zero-based, hence the +1. Day 5 with month
        // index 2 gives "05/03/" followed by the four-digit year. Locale.US keeps the digits ASCII
        // for dd/MM/yyyy.
        DatePickerDialog(this, { _, year, month, day ->
            option.select(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year))
            option.update()
        }, today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH]).show()
    }

    companion object {
        const val EXTRA_FILTERS = "EXTRA_FILTERS"

        /**
         * The result comes back to the caller's onActivityResult under requestCode, with the
         * filters in EXTRA_FILTERS.
         */
        fun launch(activity: Activity, requestCode: Int, filters: List<EventFilter>) {
            activity.startActivityForResult(
                Intent(activity, EventListFilterActivity::class.java).putExtra(EXTRA_FILTERS, ArrayList(filters)),
                requestCode,
            )
        }
    }
}
