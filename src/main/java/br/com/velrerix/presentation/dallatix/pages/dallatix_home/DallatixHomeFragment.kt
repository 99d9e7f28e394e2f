/*
 * Builds a home screen that hosts a fixed set of section fragments plus one series list per
 * category loaded by the view model, all as children of this fragment. Category buttons decide
 * which containers are visible and write the chosen page index back to the view model. The load
 * status of the section lists and of the category list feeds the view model's attempt and error
 * states, and a retry goes only to the loaders that are in error. The view model and the section
 * fragments outlive the view, while the category containers are rebuilt in onViewCreated after
 * stale children are removed.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_home

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import base.BaseFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.home.pro.HomeProActivity
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list.DallatixSeriesHighlightedListFragment
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListFragment
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListParams
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListType
import br.com.velrerix.presentation.dallatix.pages.search.DallatixSeriesSearchActivity
import br.com.velrerix.databinding.FragmentPreachHomeBinding
import listener.RetryClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paging.PagedList
/**
 * useSharedViewModel only decides whether the toolbar shows the up arrow.
 */
class DallatixHomeFragment(
    private val useSharedViewModel: Boolean = false,
) : BaseFragment(),
    RetryClickListener,
    HomeProActivity.HomeNavigation,
    PageSelectionListener {
    /**
     * The fragment itself is passed as a Koin parameter when the view model is created.
     */
    private val viewModel: DallatixHomeViewModel by viewModel<DallatixHomeViewModel> { parametersOf(this) }
    private lateinit var binding: FragmentPreachHomeBinding

    /**
     * Sections are built once per fragment instance, so their fragments survive a view rebuild and
     * are kept in onViewCreated, unlike the per-category children.
     */
    private val categoryItems = DallatixHomeSection.getSections()

    /**
     * Filled in the order categories arrive, and that order drives updateCategoryVisibility; each
     * entry belongs to the current view only.
     */
    private val categoryContainers: MutableList<FragmentContainerView> = mutableListOf()
    private val categoryFragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the search menu below is never inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_dallatix_search, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.dallatix_series_search -> {
                DallatixSeriesSearchActivity.start(requireActivity())
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Observing with viewLifecycleOwner ends the subscription when the view goes away; a success
     * or empty result counts as an attempt, and an error switches the page to its error state.
     */
    override fun onSelected(fragment: Any) =
        when (fragment) {
            is DallatixSeriesListFragment -> {
                fragment.viewModel.dallatixListResponse.observe(viewLifecycleOwner) { resource ->
                    when (resource.status) {
                        Status.SUCCESS, Status.EMPTY_RESPONSE -> {
                            viewModel.registerAttempt()
                        }

                        Status.ERROR -> viewModel.showErrorState()
                        else -> {}
                    }
                }
            }

            is DallatixSeriesHighlightedListFragment -> {
                fragment.viewModel.dallatixListResponse.observe(viewLifecycleOwner) { resource ->
                    when (resource.status) {
                        Status.SUCCESS, Status.EMPTY_RESPONSE -> {
                            viewModel.registerAttempt()
                        }

                        Status.ERROR -> viewModel.showErrorState()
                        else -> {}
                    }
                }
            }

            else -> {}
        }

    /**
     * Only the fragments held by the fixed sections are visited here, and each one reloads only if
     * one of its own responses is in error.
     */
    override fun onRetryClick() {
        // retry category fragments
        categoryItems.forEach { category ->
            when (val fragment = category.fragment) {
                is DallatixSeriesListFragment -> {
                    val viewModel = fragment.viewModel

                    if (viewModel.dallatixListResponse.value?.status == Status.ERROR) {
                        viewModel.onRetryClick()
                    } else {
                        // When the main list is fine, a small-group-selection list can still have
                        // failed its separate small group request, so that one is checked as well.
                        if (viewModel.dallatixSeriesListParams.type ==
                            DallatixSeriesListType.SMALL_GROUP_SELECTION
                        ) {
                            val error = viewModel.smallGroupListResponse.value?.status == Status.ERROR
                            if (error) {
                                viewModel.onRetryClick()
                            }
                        }
                    }
                }

                is DallatixSeriesHighlightedListFragment -> {
                    val viewModel = fragment.viewModel
                    if (viewModel.dallatixListResponse.value?.status == Status.ERROR) {
                        viewModel.onRetryClick()
                    }
                }
            }
        }

        // retry main page view model
        if (viewModel.categoryListResponse.value?.status == Status.ERROR) {
            // Categories are fetched again only when their last load failed, so a retry does not
            // reload a category list that already succeeded.
            viewModel.fetchCategories()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Setting the lifecycle owner lets the layout's bound LiveData update while the view is
        // alive.
        binding =
            FragmentPreachHomeBinding.inflate(inflater).apply {
                lifecycleOwner = viewLifecycleOwner
                viewModel = this@DallatixHomeFragment.viewModel
            }

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Children other than this instance's sections came back with saved state or were added
        // for an earlier view of it; their category containers had generated ids the new view does
        // not have, so they and the kept containers go before it is filled.
        childFragmentManager.beginTransaction().apply {
            childFragmentManager.fragments.filter { child -> categoryItems.none { it.fragment == child } }.forEach { remove(it) }
        }.commitNow()
        // Both lists pointed at containers of the destroyed view, whose ids the new layout does
        // not have.
        categoryContainers.clear()
        categoryFragments.clear()

        // Listeners are attached before the sections are shown, and the "All" button is placed
        // before the category observer can deliver buttons.
        attachFragmentListeners()
        showAllFragments()
        addAllCategoryButton()
        bindCategories()
        bindCategoriesStatus()
        setupCategoriesListener()
        setupToolbar()
    }

    private fun setupToolbar() {
        // The title is set before the toolbar becomes the support action bar.
        binding.toolbarDefault.toolbar.title = getString(R.string.dallatix_home_toolbar_title)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbarDefault.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(useSharedViewModel)
    }

    /**
     * The toolbar and the title below are what HomeProActivity.HomeNavigation reads from this
     * page.
     */
    override val toolbar get() = binding.toolbarDefault.toolbar

    override val toolbarTitle get() = getString(R.string.option_dallatix)

    /**
     * Returning false leaves back handling to the host.
     */
    override fun handleBackPressed(): Boolean = false

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back from search logs another screen view.
        trackScreenView()
    }

    private fun attachFragmentListeners() {
        categoryItems.forEach {
            when (val fragment = it.fragment) {
                is DallatixSeriesHighlightedListFragment -> {
                    fragment.setHomeListener(this)
                }

                is DallatixSeriesListFragment -> {
                    fragment.setHomeListener(this)
                }
            }
        }
    }

    private fun bindCategoriesStatus() {
        // Category loading uses the same status rules as the child lists in onSelected.
        viewModel.categoryListResponse.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS, Status.EMPTY_RESPONSE -> {
                    viewModel.registerAttempt()
                }

                Status.ERROR -> viewModel.showErrorState()
                else -> {}
            }
        }
    }

    private fun setupCategoriesListener() {
        // Id 0 is the "All" button. It resets the selection and shows every category container
        // again.
        binding.dallatixCategoriesList.setOnClickListener { categoryType ->
            if (categoryType.id == 0L) {
                // "All" category
                categoryContainers.forEach { it.visible() }
                // Page index 0 stands for "All", matching the button id.
                viewModel.pageIndex.value = 0
            } else {
                // Any other id filters the containers, and its int value becomes the page index.
                updateCategoryVisibility(categoryType)
                // set to view model
                viewModel.pageIndex.value = categoryType.id.toInt()
            }
        }
    }

    /**
     * Walks containers in insertion order and switches to visible at the first tag match. With
     * tags [3, 7, 9] and id 7, container 3 is hidden while 7 and 9 stay visible; with no match
     * every container is hidden.
     */
    private fun updateCategoryVisibility(categoryType: CategoryButtonItem) {
        var visible = false
        categoryContainers.forEach { container ->
            if (container.tag == categoryType.id.toInt()) {
                visible = true
            }
            if (visible) {
                container.visible()
            } else {
                container.gone()
            }
        }
    }

    /**
     * Each section fragment replaces whatever its fixed container holds.
     */
    private fun showAllFragments() {
        categoryItems.forEach {
            showFragment(it.containerId, it.fragment)
        }
    }

    /**
     * The "All" button uses id 0 and a string resource in place of a label.
     */
    private fun addAllCategoryButton() {
        // add "All" button
        binding.dallatixCategoriesList.setCategories(
            listOf(
                CategoryButtonItem(
                    0,
                    null,
                    labelStringRes = R.string.news_list_filter_all,
                ),
            ),
        )
    }

    private fun bindCategories() {
        viewModel.categories.observe(viewLifecycleOwner) {
            // A null value produces no buttons and no containers.
            if (it != null) {
                bindCategoriesToButtons(it)
                addCategoryFragments(it)
            }
        }
    }

    private fun bindCategoriesToButtons(it: PagedList<DallatixCategory>) {
        // A category with no id gets button id 0, so the click listener treats it like "All".
        val categories =
            it.items.map { dallatixCategory ->
                CategoryButtonItem(
                    id = dallatixCategory.id?.toLong() ?: 0,
                    label = dallatixCategory.name,
                )
            }

        binding.dallatixCategoriesList.setCategories(categories)
    }

    /**
     * Every emission adds one container and one list fragment per category without removing those
     * from earlier emissions.
     */
    private fun addCategoryFragments(it: PagedList<DallatixCategory>) {
        it.items.forEach { category ->
            // create container
            val container = createFragmentContainer()
            // The tag holds the category id that updateCategoryVisibility compares with the button
            // id.
            container.tag = category.id
            // add container to view
            categoryContainers.add(container)
            // The container is in the layout before the transaction that targets it is committed.
            addContainerView(container)

            // add fragment to container
            val fragment = createCategoryFragment(category)
            categoryFragments.add(fragment)
            showFragment(container.id, fragment)
        }
    }

    private fun createFragmentContainer() =
        FragmentContainerView(requireContext()).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            // A fresh id per container lets the child manager address it, but the id is lost when
            // the view is rebuilt.
            id = ViewCompat.generateViewId()
        }

    private fun addContainerView(view: FragmentContainerView) {
        binding.dallatixContainer.addView(view)
    }

    /**
     * Each category gets a series list of type CATEGORY built from that category.
     */
    private fun createCategoryFragment(category: DallatixCategory): Fragment =
        DallatixSeriesListFragment
            .newInstance(DallatixSeriesListParams(DallatixSeriesListType.CATEGORY, category))

    /**
     * Logs a "screen_view" event whose "screen_name" is "dallatix_home".
     */
    private fun trackScreenView() =
        AnalyticsTracker()
            .apply {
                putParam("screen_name", "dallatix_home")
            }.logEvent(requireContext(), "screen_view")

    /**
     * Selecting this page needs no extra work.
     */
    override fun onSelected() {}

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Every child is forwarded the result, including the section fragments and the
        // per-category lists.
        super.onActivityResult(requestCode, resultCode, data)
        // The series lists start the detail from the host activity, which hands its results here.
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * The replace drops any fragment already in that container, and since commit is asynchronous,
     * the container must still be in the view when it runs.
     */
    private fun showFragment(
        container: Int,
        fragment: Fragment,
    ) {
        // The child manager keeps the sections and category lists with this fragment and finds
        // their containers in its view.
        childFragmentManager
            .beginTransaction()
            .replace(container, fragment)
            .commit()
    }
}
