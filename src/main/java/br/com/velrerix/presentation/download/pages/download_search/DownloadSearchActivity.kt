package br.com.velrerix.presentation.download.pages.download_search

import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DownloadSearchBinding
import br.com.velrerix.domain.model.search.Search
import br.com.velrerix.domain.model.search.SearchType
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFragment
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFrom
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListParams
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListType
import br.com.velrerix.presentation.search.SearchFragment
import br.com.velrerix.presentation.search.SearchItemListener
import br.com.velrerix.presentation.search.SearchParams
import viewbinding.viewBinding

/**
 * Search of downloads inside the folder the home was showing (extra DOWNLOAD_FOLDER_PATH, empty at
 * the root): the typed text gives the result list; with no text the recent searches show, and a
 * tap on one searches it again. A text left for 3 s joins the recent searches.
 */
class DownloadSearchActivity : BaseActivity(), SearchItemListener {
    private val binding by viewBinding<DownloadSearchBinding>(R.layout.download_search)
    private lateinit var results: DownloadListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is set before super.onCreate so that the recent searches fragment, which
        // takes its params in its constructor, can be built again when saved state restores it.
        // Both restored fragments are then replaced below.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == SearchFragment::class.java.name) SearchFragment(SearchParams(SearchType.DOWNLOADS, this@DownloadSearchActivity))
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        supportActionBar?.title = getString(R.string.download_search_title)
        val folderPath = intent.getStringExtra("DOWNLOAD_FOLDER_PATH").orEmpty()

        results = DownloadListFragment.newInstance(DownloadListParams(DownloadListType.SEARCH_LIST, DownloadListFrom.GET))
        supportFragmentManager.beginTransaction()
            .replace(R.id.download_search_history, SearchFragment(SearchParams(SearchType.DOWNLOADS, this)))
            .replace(R.id.download_search_results, results)
            .commitNow()

        binding.downloadSearchText.doAfterTextChanged { editable ->
            val text = editable?.toString().orEmpty()
            results.listViewModel.saveSearchAfterDelay(text)
            results.listViewModel.fetchData(text, null, folderPath)
            if (text.isEmpty()) binding.downloadSearchHistory.visible() else binding.downloadSearchHistory.gone()
        }
    }

    override fun onItemClick(entity: Search) {
        binding.downloadSearchText.setText(entity.text)
    }
}
