/*
 * A fragment that shows a paged list of downloads, lets the user start or open each one, and loads
 * further pages as the list scrolls. Its arguments carry the list params, which the Koin view
 * model factory reads, and an optional first list, which onCreateView pushes into the view model.
 * setupList observes the view model's LiveData to fill the adapter and switch the loading
 * indicators. A long press goes through startDownload, which stores the selected download and
 * model and asks the view model to count it. observeDownloadCount then reacts to that count result
 * by showing the limit dialog and opening the file or link.
 */
package br.com.velrerix.presentation.download.fragments.download_list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadStatus
import br.com.velrerix.domain.model.download.DownloadType
import br.com.velrerix.presentation.download.fragments.download_home.DownloadHomeNavigator
import br.com.velrerix.presentation.download.fragments.download_limit.DownloadLimitFragment
import br.com.velrerix.presentation.download.pages.download_detail.DownloadDetailActivity
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileHost
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement
import presentation.helpers.addOnBottomReachedListener
import br.com.velrerix.databinding.DownloadListLayoutBinding
import databinding.ViewModelBinder
import listing.ItemType
import paging.PagedList
import paging.PageInfo
import paging.hasNextPage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements ItemType by returning itself from getScope, so the fragment serves as its own item
 * scope.
 */
class DownloadListFragment : Fragment(), DownloadListModelListener, DownloadFileHost, ItemType {
    companion object {
        private const val PARAMS = "br.com.velrerix.presentation.download.fragments.download_list.params"
        private const val DOWNLOADS = "br.com.velrerix.presentation.download.fragments.download_list.downloads"
        private const val FIRST_PAGING_ITEMS = "FIRST_PAGING_ITEMS"

        fun newInstance(
            downloadListParams: DownloadListParams,
            downloads: PagedList<Download>? = null,
        ): DownloadListFragment {
            return DownloadListFragment().apply {
                // Only the items of the paged list are stored, so its page info is lost and
                // onCreateView rebuilds a PagedList with fixed page info; a null list stores null,
                // which later becomes an empty list.
                arguments = bundleOf(
                    PARAMS to downloadListParams,
                    DOWNLOADS to downloads?.items,
                )
            }
        }
    }

    /**
     * The params are read back from the arguments and handed to the view model through Koin's
     * parametersOf; with no arguments the parameter is null.
     */
    private val viewModel: DownloadListViewModel by viewModel {
        parametersOf(arguments?.getSerializable(PARAMS))
    }

    val listViewModel: DownloadListViewModel
        get() = viewModel

    override fun getScope(): ItemType = this

    override fun getActivityFragmentManager() = getCurrentFragmentManager()

    var adapter: DownloadListAdapter? = null
        private set

    private var viewModelBinder: ViewModelBinder? = null
    private var navigator: DownloadHomeNavigator? = null
    /**
     * Assigned in onViewCreated before the adapter is built, because the adapter and every open or
     * resume call use this instance.
     */
    lateinit var downloadFileManagement: DownloadFileManagement

    private lateinit var binding: DownloadListLayoutBinding

    /**
     * The dialog is created once and then reused; later limited results only replace its download
     * through setDownload.
     */
    private var downloadLimitFragment: DownloadLimitFragment? = null
    /**
     * Set only in startDownload; the count observer uses it to choose between opening a file and
     * opening a link, and resumeDownload passes it to the adapter.
     */
    private var selectedDownload: Download? = null
    private var selectedModel: DownloadListModel? = null
    private var pendingDownloads: PagedList<Download>? = null

    /**
     * Refreshes only the row of the last started download, so it does nothing until startDownload
     * has run once.
     */
    override fun onDownloadStateChanged() {
        selectedModel?.initDownloadStatus(downloadFileManagement)
    }

    // opens the detail page of the download when it has an id
    override fun onDownloadSelected(download: Download) {
        // Inside run, this is the non-null id; a download with a null id falls through to the
        // error toast.
        download.id?.run {
            DownloadDetailActivity.start(
                requireActivity(),
                this
            )
        } ?: run {
            Toast.makeText(context, R.string.download_list_view_detail_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDownloadsChanged() {
        selectedModel?.initDownloadStatus(downloadFileManagement)
    }

    // on a counted download, shows the subscription limit dialog when needed
    // and then opens the file or the link of the download
    fun observeDownloadCount() {
        // The observer is bound to viewLifecycleOwner, so this must run after the view exists, and
        // each extra call adds another observer.
        viewModel.countResponseLive.observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS && it.data != null) {
                it.data?.let { download ->
                    if (download.isSubscriptionLimited) {
                        onDownloadStateChanged()

                        if (downloadLimitFragment == null) {
                            downloadLimitFragment = DownloadLimitFragment.newInstance(download, this)
                        }

                        // Checking the child fragments keeps the same dialog instance from being
                        // shown again while it is still attached.
                        if (!childFragmentManager.fragments.contains(downloadLimitFragment)) {
                            downloadLimitFragment?.setDownload(download)
                            downloadLimitFragment?.show(childFragmentManager, null)
                        }
                    }

                    // This runs apart from the limit branch, so a limited result that carries a
                    // file still opens it.
                    download.file?.run {
                        when {
                            // The choice depends on the type of the stored selectedDownload, not
                            // on the download in the response.
                            selectedDownload?.downloadType == DownloadType.FILE -> downloadFileManagement.openFile(this)
                            else -> {
                                // requireNotNull throws IllegalArgumentException when the file has
                                // no uri.
                                val url: String = requireNotNull(uri)
                                val finalUrl = if (URLUtil.isNetworkUrl(url)) url else "https://$url"
                                val i = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                                startActivity(i)
                            }
                        }
                    }
                }
            } else if (it.status == Status.ERROR) {
                selectedModel?.initDownloadStatus(downloadFileManagement)
                Toast.makeText(context, R.string.download_list_open_file_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the activity's fragment manager, not childFragmentManager;
     * getActivityFragmentManager returns the same one.
     */
    override fun getCurrentFragmentManager(): FragmentManager {
        return requireActivity().supportFragmentManager
    }

    // starts the download when it is available, or opens the file when it was already downloaded
    override fun onItemLongClick(download: Download, downloadModel: DownloadListModel): Boolean {
        var result = false
        // A null fileName with a non-FILE type (such as a link) is counted through startDownload,
        // while a FILE with no fileName gets a toast and false.
        if (download.fileName == null) {
            if (download.downloadType != DownloadType.FILE) {
                result = startDownload(download, downloadModel)
            } else {
                Toast.makeText(requireActivity().applicationContext, getString(R.string.download_error_no_download_file), Toast.LENGTH_SHORT).show()
            }
        } else {
            // With a fileName, only AVAILABLE_TO_DOWNLOAD starts a download and ALREADY_DOWNLOADED
            // opens it; any other status returns false.
            if (download.fileName!!.downloadStatus == DownloadStatus.AVAILABLE_TO_DOWNLOAD) {
                result = startDownload(download, downloadModel)
            } else if (download.fileName!!.downloadStatus == DownloadStatus.ALREADY_DOWNLOADED) {
                result = downloadFileManagement.openFile(download.fileName!!)
            }
        }
        return result
    }

    /**
     * Only empties the adapter and does not ask the view model for new data.
     */
    fun reloadList() {
        adapter?.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code resumes the download as long as the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            resumeDownload()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Downloads that were held in pendingDownloads are passed to the view model once and then
        // cleared, so they are never submitted twice.
        pendingDownloads?.let {
            submitPagedDownloads(it)
            pendingDownloads = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding takes the view lifecycle owner so that layout expressions observe the view
        // model's LiveData only while the view exists.
        binding = DownloadListLayoutBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DownloadListFragment.viewModel
        }

        arguments?.let {
            val list = it.getSerializable(DOWNLOADS) as? List<Download>
            // A missing or wrongly typed list becomes an empty list, so the view model always gets
            // a list when arguments exist.
            submitPagedDownloads(PagedList(PageInfo(0, null, 0, 0), list ?: emptyList()))

            val firstPagingItems = it.getSerializable(FIRST_PAGING_ITEMS) as? List<Download>

            if (firstPagingItems != null) {
                // This is submitted after the argument list, so the view model receives both lists
                // in that order.
                submitPagedDownloads(
                    PagedList(
                        pageInfo = PageInfo(15, "next", 0, 0),
                        items = firstPagingItems,
                    )
                )
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initFileManagement must run before setupList because the adapter takes
        // downloadFileManagement, and the navigator calls have effect only if setNavigator ran
        // before the view was created.
        initFileManagement()
        setupList()
        bindListViewModel()
        observeDownloadCount()
        navigator?.setupCategoriesListener()
        navigator?.setupCategories()
    }

    // continues the selected download once the started activity returns successfully
    private fun resumeDownload() {
        if (selectedDownload != null && adapter != null) {
            // Hands the stored download and the file manager to the adapter to continue that row's
            // download.
            adapter!!.updateDownload(selectedDownload!!, downloadFileManagement)
        }
    }

    fun reloadDownloads() {
        with(viewModel.pageInfoLive.value) {
            // Loads the next page only when there is one and the previous list request succeeded,
            // so no load starts while one is loading or after an error.
            if (this != null && this.hasNextPage()) {
                val listResponse = viewModel.downloadListResponse.value

                if (listResponse?.status == Status.SUCCESS) {
                    viewModel.loadMore()
                }
            }
        }
    }

    private fun initFileManagement() {
        // Passes this fragment as the DownloadFileHost, so the manager calls back
        // onDownloadStateChanged and onDownloadsChanged here.
        downloadFileManagement = DownloadFileManagement(requireActivity(), this, "/Downloads/")
    }

    private fun bindListViewModel() {
        viewModelBinder?.run {
            setListViewModel(listViewModel)
        }
    }

    private fun setupList() {
        adapter = DownloadListAdapter(this, downloadFileManagement, viewModel.getParams().showResumedItem())
        val layout = if (viewModel.getParams().isVerticalList()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL

        // This block sets a vertical manager and adds the bottom-reached listener that pages
        // through reloadDownloads.
        binding.listLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
            adapter = this@DownloadListFragment.adapter
            addOnBottomReachedListener { reloadDownloads() }
        }

        // This block replaces the layout manager with the params' orientation and keeps the
        // listener, so the params decide the final orientation.
        binding.listLayout.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(binding.root.context, layout, false)

            adapter = this@DownloadListFragment.adapter
        }

        // Null lists are ignored, and every other list replaces the adapter items.
        viewModel.downloadList.observe(viewLifecycleOwner) { list ->
            list?.run { adapter?.setItems(this) }
        }

        viewModel.isLoadingMore.observe(viewLifecycleOwner) { isLoadingMore ->
            if (isLoadingMore) adapter?.showBottomLoading() else adapter?.hideBottomLoading()
        }

        viewModel.downloadListResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    adapter?.run {
                        // When rows are already shown, loading appears as a footer; with no rows
                        // it covers the whole list.
                        if (itemCount > 0) {
                            showBottomLoading()
                        } else {
                            binding.listLayout.showLoading()
                        }
                    }
                }
                // Every finished status hides both indicators, and any other status leaves them as
                // they are.
                Status.SUCCESS, Status.ERROR, Status.EMPTY_RESPONSE -> {
                    binding.listLayout.hideLoading()
                    adapter?.hideBottomLoading()
                }
                else -> {}
            }
        }
    }

    // counts the download when no other download is in progress
    private fun startDownload(
        download: Download,
        downloadModel: DownloadListModel,
    ): Boolean {
        var result = false
        // The limit is checked on the DownloadFileManagement companion, so it is shared across
        // every manager instance, not only this fragment's.
        if (!DownloadFileManagement.hasTheMaxNumberOfTasksInProgress()) {
            selectedDownload = download
            selectedModel = downloadModel
            // A null id is sent as 0.
            viewModel.countDownload(download.id ?: 0)
            result = true
        } else {
            Toast.makeText(
                requireActivity().applicationContext,
                getString(R.string.download_error_one_download_at_time),
                Toast.LENGTH_SHORT,
            ).show()
        }
        return result
    }

    private fun submitPagedDownloads(downloads: PagedList<Download>) {
        // All list submissions go through the view model, and the adapter is filled only through
        // the downloadList observer.
        viewModel.updateDownloadList(downloads)
    }

    fun setViewModelBinder(listViewModelBinder: ViewModelBinder?) {
        // Must be set before onViewCreated, because bindListViewModel reads it only there.
        viewModelBinder = listViewModelBinder
    }

    fun setNavigator(downloadHomeNavigator: DownloadHomeNavigator?) {
        // Must be set before onViewCreated for the category setup calls to run, and a null
        // navigator skips them.
        navigator = downloadHomeNavigator
    }
}
