/*
 * Shows the downloads home screen, either at the root or inside one folder chosen by the fragment
 * arguments. onCreateView reads the folder id, path, name and up-button flag, then asks the shared
 * view model for data; onViewCreated sets up the toolbar and, on a fresh start only, runs
 * setupFragments. When the view model state turns SUCCESS, the list and folder child fragments are
 * added to the activity's fragment manager, with the first page and the folders passed as
 * arguments. Category buttons reload the list, filter it by category id and show or hide the
 * folder section, and the search menu item opens a search screen with the current folder path.
 */
package br.com.velrerix.presentation.download.fragments.download_home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.DownloadItem
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFragment
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFrom
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListParams
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListType
import br.com.velrerix.presentation.download.fragments.folder_list.DownloadFolderListFragment
import br.com.velrerix.presentation.download.pages.download_search.DownloadSearchActivity
import br.com.velrerix.presentation.home.pro.HomeProActivity
import br.com.velrerix.presentation.model.Status
import base.BaseFragment
import br.com.velrerix.databinding.FragmentDownloadHomeBinding
import databinding.ViewModelBinder
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DownloadHomeFragment : BaseFragment(), DownloadHomeNavigator, HomeProActivity.HomeNavigation {
    lateinit var binding: FragmentDownloadHomeBinding
    /**
     * sharedViewModel scopes this view model to the host activity, so its state and loading flags
     * are shared with other fragments of that activity that request the same type.
     */
    private val viewModel: DownloadHomeViewModel by sharedViewModel()

    private var listFragment: DownloadListFragment? = null
    /**
     * folderPath and folderName stay empty at the root. folderName picks the toolbar title, and
     * folderPath goes to search and to category fetches.
     */
    private var folderPath = ""
    private var folderName = ""
    private var folderContentId: Int? = null
    private var homeUpEnabled = false

    private fun setupFragments() {
        // A folder id picks GET mode for that folder; without one, RECEIVE mode is used and no
        // folder id is passed. onCreateView already turns zero into null, so both checks lead to
        // the same result.
        listFragment = if (folderContentId != null && folderContentId != 0) {
            DownloadListFragment.newInstance(
                DownloadListParams(
                    DownloadListType.HOME_OR_FOLDER_RELATED_LIST,
                    from = DownloadListFrom.GET,
                    hasCategories = true,
                    folderId = folderContentId
                )
            )
        } else {
            DownloadListFragment.newInstance(
                DownloadListParams(
                    DownloadListType.HOME_OR_FOLDER_RELATED_LIST,
                    from = DownloadListFrom.RECEIVE,
                    hasCategories = true,
                )
            )
        }

        viewModel.getState().observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS) {

                // On SUCCESS the data must be a DownloadItem, or this cast throws.
                val downloadItemList = it.data as DownloadItem
                val fm = requireActivity().supportFragmentManager

                // Each container is filled only while it is empty, so a later SUCCESS emission to
                // the same observer does not add a second copy.
                if (fm.findFragmentById(R.id.download_home_list_fragment) == null) {
                    // The first page joins the arguments before the add is committed, so the list
                    // has it when it attaches.
                    listFragment?.arguments?.putAll(
                        bundleOf("FIRST_PAGING_ITEMS" to downloadItemList.items))

                    fm.beginTransaction()
                        .add(R.id.download_home_list_fragment, listFragment!!)
                        .commit()
                }

                if (fm.findFragmentById(R.id.download_home_folders_fragment) == null) {
                    fm.beginTransaction()
                        .add(
                            R.id.download_home_folders_fragment,
                            DownloadFolderListFragment::class.java,
                            bundleOf("DOWNLOAD_FOLDER_LIST" to downloadItemList.folders)
                        )
                        .commit()
                }

                // The list's view model is handed to this screen's binding through
                // setListViewModel, and this fragment becomes the list's navigator.
                listFragment?.setViewModelBinder(ViewModelBinder(binding::setListViewModel))
                listFragment?.setNavigator(this)

                if (downloadItemList.items.isNotEmpty()) {
                    viewModel.showLoading()
                } else {
                    viewModel.hideLoading()
                }
            }
        }
    }

    private fun setupToolbar() {
        val activity = requireActivity() as AppCompatActivity

        activity.setSupportActionBar(binding.toolbarDefault.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(homeUpEnabled)

        requireActivity().title = toolbarTitle
    }

    /**
     * For example, a folder named Hymns gives the title Hymns, while the root, with an empty name,
     * falls back to the option_download string.
     */
    override val toolbarTitle
        get() = if (folderName.isNotEmpty()) folderName else getString(R.string.option_download)

    override val toolbar: Toolbar get() = binding.toolbarDefault.toolbar

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_downloads_home_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDownloadHomeBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DownloadHomeFragment.viewModel
        }

        setHasOptionsMenu(true)

        // getInt returns 0 for a missing key, and takeIf maps 0 to null, so a missing id and an id
        // of 0 both mean the root list.
        arguments?.let { arguments ->
            folderContentId =
                arguments.getInt("DOWNLOAD_FOLDER_CONTENT_ID").takeIf { it != 0 }
            folderPath = arguments.getString("DOWNLOAD_FOLDER_PATH", "")
            folderName = arguments.getString("DOWNLOAD_FOLDER_NAME", "")
            homeUpEnabled =
                arguments.getBoolean("br.com.velrerix.home_up_enabled_bundle_arg", false)
        }

        // This runs on every view creation, and passes null at the root.
        viewModel.fetchData(folderContentId)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {

            val intent = Intent(context, DownloadSearchActivity::class.java)
            // At the root this extra is an empty string.
            intent.putExtra("DOWNLOAD_FOLDER_PATH", folderPath)
            requireContext().startActivity(intent)

            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // With a saved state, the activity's fragment manager restores the child fragments itself,
        // so they are created and added only on a first start.
        if (savedInstanceState == null) {
            setupFragments()
        }
    }

    override fun handleBackPressed(): Boolean = false

    override fun setupCategoriesListener() {
        // The category with id 0 is the All button built in setupCategories.
        binding.downloadListCategories.setOnClickListener { categoryType: CategoryButtonItem ->
            viewModel.setFolderPosition(categoryType.id)
            listFragment?.reloadList()
            // All fetches with no category and shows the folders; any other id filters by that id
            // and hides them. Both keep the folder path.
            if (categoryType.id == 0L) {
                listFragment?.listViewModel?.fetchData(null, null, folderPath = folderPath)
                viewModel.showFolders()
            } else {
                listFragment?.listViewModel?.fetchData(null, categoryType.id, folderPath = folderPath)
                viewModel.hideFolders()
            }
        }
    }

    override fun setupCategories() {
        val allCategoryButtonItem = CategoryButtonItem(0L, null, R.string.news_list_filter_all)

        // The list view model is reached through listFragment, so this observer is only set up
        // once setupFragments has created it.
        listFragment?.listViewModel?.categories?.observe(viewLifecycleOwner) { data ->

            data?.let { categoryList ->

                if (categoryList.items.isNotEmpty()) {
                    binding.downloadListCategories.setCategories(listOf(allCategoryButtonItem))
                    binding.downloadListCategories.setCategories(list = categoryList.items.map {
                        CategoryButtonItem(
                            it.id,
                            it.title,
                        )
                    })
                } else {
                    // An empty category list adds no buttons and only clears the loading state.
                    viewModel.hideLoading()
                }
            }
        }
    }

    override fun onSelected() = Unit

}
