/*
 * Connects a search field to two fragments, one for the recent searches and one for the series
 * results. Every change of the text goes through search. search updates the clear button, asks the
 * view model to save the text later, and has the result fragment's view model fetch series for the
 * text and the current filters. It also shows the history only for empty text. The filters are
 * loaded at start, and again after the filter page returns OK and after clear.
 */
package br.com.velrerix.presentation.dallatix.pages.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixSeriesSearchBinding
import br.com.velrerix.domain.model.search.Search
import br.com.velrerix.domain.model.search.SearchType
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListFragment
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListParams
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListType
import br.com.velrerix.presentation.dallatix.pages.filter.DallatixSeriesFilterActivity
import br.com.velrerix.presentation.search.SearchFragment
import br.com.velrerix.presentation.search.SearchItemListener
import br.com.velrerix.presentation.search.SearchParams
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * Search of preach series: the typed text (with the filters kept on the device) gives the result
 * list; with no text the recent searches show, and a tap on one searches it again. A text left
 * for 3 s joins the recent searches.
 */
class DallatixSeriesSearchActivity : BaseActivity(), SearchItemListener {
    private val binding by viewBinding<DallatixSeriesSearchBinding>(R.layout.dallatix_series_search)
    private val viewModel: DallatixSeriesSearchViewModel by viewModel()
    /**
     * Assigned in onCreate, either to the restored fragment or to a new one, before anything calls
     * search, which reads its view model.
     */
    private lateinit var results: DallatixSeriesListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is set before super.onCreate so that the recent searches fragment, which
        // takes its params in its constructor, can be built again when saved state restores it.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == SearchFragment::class.java.name) SearchFragment(SearchParams(SearchType.PREACHES, this@DallatixSeriesSearchActivity))
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setupToolbar(binding.toolbarDefault.toolbar)
        supportActionBar?.title = getString(R.string.dallatix_series_search_title)
        // Loaded before search("") below, so the first fetch carries the filters.
        viewModel.loadDallatixFilters()

        // A result fragment restored from saved state is kept, so its list is not rebuilt.
        val restored = supportFragmentManager.findFragmentById(R.id.dallatix_search_results) as? DallatixSeriesListFragment
        if (restored != null) {
            results = restored
            // The restored recent searches keep their view model, whose listener is the activity
            // before recreation, so a new fragment with this activity takes their place.
            supportFragmentManager.beginTransaction()
                .replace(R.id.dallatix_search_history, SearchFragment(SearchParams(SearchType.PREACHES, this)))
                .commitNow()
        } else {
            // The cast gives access to the fragment's viewModel, which search uses.
            results = DallatixSeriesListFragment.newInstance(DallatixSeriesListParams(DallatixSeriesListType.SEARCH)) as DallatixSeriesListFragment
            // commitNow adds both fragments at once, so they are attached before search("") at the
            // end of onCreate reaches the results.
            supportFragmentManager.beginTransaction()
                .add(R.id.dallatix_search_history, SearchFragment(SearchParams(SearchType.PREACHES, this)))
                .add(R.id.dallatix_search_results, results)
                .commitNow()
        }

        // Text set by code also passes through here, including from onItemClick and the clear
        // button.
        binding.dallatixSearchText.doAfterTextChanged { editable -> search(editable?.toString().orEmpty()) }
        // Clear first forgets the kept filters and loads them again. It then empties the text, and
        // the watcher's search uses the reloaded filters.
        binding.dallatixSearchClear.setOnClickListener {
            viewModel.clearDallatixFilters()
            viewModel.loadDallatixFilters()
            binding.dallatixSearchText.setText("")
        }
        // The filter page is started for a result, and onActivityResult reruns the search when it
        // returns OK.
        binding.dallatixSearchFilter.setOnClickListener { DallatixSeriesFilterActivity.start(this, REQUEST_FILTER) }
        // This runs on every creation, including after a restore, so the history shows and the
        // results are fetched for empty text.
        search("")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only apply (RESULT_OK) reloads the filters and searches the current text again, while a
        // back press leaves the results as they were.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            viewModel.loadDallatixFilters()
            search(binding.dallatixSearchText.text.toString())
        }
    }

    private fun search(text: String) {
        viewModel.updateClearVisibility(text)
        // Every call passes the current text, and when to save it and which text is kept are
        // decided by the view model.
        viewModel.saveSearchAfterDelay(text)
        // The filters are whatever value the filters LiveData holds at the moment of this call.
        results.viewModel.fetchDallatixSeries(search = text, filters = viewModel.getDallatixFilters().value)
        if (text.isEmpty()) binding.dallatixSearchHistory.visible() else binding.dallatixSearchHistory.gone()
    }

    /**
     * Only the text is set here, and the text watcher then runs search with it.
     */
    override fun onItemClick(entity: Search) {
        binding.dallatixSearchText.setText(entity.text)
    }

    companion object {
        /**
         * This code is matched only in onActivityResult.
         */
        private const val REQUEST_FILTER = 7301

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DallatixSeriesSearchActivity::class.java))
        }
    }
}
