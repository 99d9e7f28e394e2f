/*
 * Shows a paged list of series, laid out vertically, horizontally or as a grid according to the
 * params stored in its arguments, and lets the user pick a small group to reload it. onViewCreated
 * wires the list, end-of-list paging and the group observers, while the view model's status
 * LiveData switch between a loading view and the list. A click remembers the series and its row,
 * then opens a detail activity for a result. onActivityResult reads a progress percent from the
 * returned intent and writes it into that remembered row.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.dallatix.player.DallatixSeries
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemSpaceDecoration
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.PageSelectionListener
import br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail.DallatixSeriesDetailActivity
import br.com.velrerix.databinding.PreachSeriesListFragmentBinding
import listing.ItemType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import presentation.helpers.addOnBottomReachedListener
import paging.hasNextPage

@Suppress("UNUSED_PARAMETER")
class DallatixSeriesListFragment :
    Fragment(),
    Regression,
    ItemType {
    /**
     * Koin resolves this lazily on first access, so the arguments bundle must already be set, as
     * newInstance does.
     */
    val viewModel: DallatixSeriesListViewModel by viewModel {
        // The params are null when the argument is absent or not a DallatixSeriesListParams.
        parametersOf(arguments?.getParcelable(DALLATIX_SERIES_LIST_PARAM_BUNDLE_ARG) as? DallatixSeriesListParams)
    }

    /**
     * Set together with selectedPosition on click and cleared together in applyPercent; a returned
     * percent is applied only while both are non-null.
     */
    private var selectedDallatixSeries: DallatixSeries? = null
    private var selectedPosition: Int? = null
    private lateinit var binding: PreachSeriesListFragmentBinding
    /**
     * Null until setupList runs, which is why every use goes through ?. and does nothing before
     * then.
     */
    private var adapter: DallatixSeriesListAdapter? = null
    /**
     * Receives the callback at the end of onViewCreated, so it must be set before the view is
     * created to be notified.
     */
    private var homeListener: PageSelectionListener? = null

    override fun onDallatixSeriesClick(
        dallatixSeries: DallatixSeries,
        position: Int,
        index: Int,
    ) {
        // Kept so the result of the activity opened below can be matched back to this series and
        // row.
        selectedDallatixSeries = dallatixSeries
        selectedPosition = position
        val target = dallatixSeries.getPlayTarget()
        // A first-dallatix target opens the dallatix directly; every other target opens the series
        // screen. A null dallatixId is sent as 0.
        if (target is DallatixSeries.PlayTarget.FirstDallatixTarget) {
            DallatixDetailActivity.start(
                requireActivity(),
                target.dallatixId ?: 0,
                REQUEST_OPEN_DALLATIX,
            )
        } else {
            DallatixSeriesDetailActivity.start(
                requireActivity(),
                target.dallatixId ?: 0,
                REQUEST_OPEN_SERIES,
            )
        }
    }

    /**
     * The fragment itself serves as the item listener handed to rows.
     */
    override fun getDallatixListener(): ItemType = this

    override fun getActivityFragmentManager(): FragmentManager = requireActivity().supportFragmentManager

    fun getSeriesViewModel() = viewModel

    private fun setupList() {
        // The adapter is told whether the list is vertical, the same flag that picks the layout
        // orientation below.
        adapter = DallatixSeriesListAdapter(this, viewModel.dallatixSeriesListParams.itemType.isVertical())

        with(binding.dallatixListRecyclerView) {
            layoutManager =
                LinearLayoutManager(
                    binding.root.context,
                    if (viewModel.dallatixSeriesListParams.itemType.isVertical()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
                    false,
                )
            adapter = this@DallatixSeriesListFragment.adapter

            // Both branches use the same small spacing. Grids get EdgeSpaceDecoration with true;
            // other lists get ItemSpaceDecoration whose flag is true only when horizontal, so a
            // vertical list passes false.
            when {
                viewModel.dallatixSeriesListParams.itemType.isGrid() -> {
                    val spaceValue = resources.getDimension(R.dimen.padding_or_margin_small).toInt()
                    addItemDecoration(EdgeSpaceDecoration(spaceValue, true))
                }

                else -> {
                    val spaceValue = resources.getDimension(R.dimen.padding_or_margin_small).toInt()
                    addItemDecoration(ItemSpaceDecoration(spaceValue, !viewModel.dallatixSeriesListParams.itemType.isVertical()))
                }
            }
        }

        // Each non-null paged list replaces the adapter's content, and null emissions are ignored.
        viewModel.dallatixSeries.observe(viewLifecycleOwner) { pagedList ->
            pagedList?.let {
                adapter?.submitList(it)
            }
        }

        // Series and group status drive the same loading view, so whichever emits last decides
        // what is shown. Empty and error states still reveal the list; an empty answer (a search
        // that matches nothing) also takes the earlier rows away.
        viewModel.dallatixListResponse.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.LOADING -> showLoading()
                Status.EMPTY_RESPONSE -> {
                    adapter?.clear()
                    showContent()
                }
                Status.ERROR -> showContent()
                Status.SUCCESS -> showContent()
                else -> {}
            }
        }

        // Group status shares the loading view with series status, but an empty group answer keeps
        // the current rows.
        viewModel.smallGroupListResponse.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.LOADING -> showLoading()
                Status.EMPTY_RESPONSE -> showContent()
                Status.ERROR -> showContent()
                Status.SUCCESS -> showContent()
                else -> {}
            }
        }
    }

    private fun setupScrollListener() {
        // The end of the list (across or down) asks for the next page.
        binding.dallatixListRecyclerView.addOnBottomReachedListener { loadMoreIfNeeded() }
    }

    /**
     * Nothing loads while pageInfo is null or reports no next page. Vertical lists show a loading
     * row at the end, while horizontal ones hide it before asking the view model for more.
     */
    private fun loadMoreIfNeeded() {
        if (viewModel.pageInfo.value?.hasNextPage() == true) {
            if (viewModel.dallatixSeriesListParams.itemType.isVertical()) {
                adapter?.showLoading()
            } else {
                adapter?.hideLoading()
            }
            viewModel.loadMore()
        }
    }

    /**
     * Loading and content are exclusive: one of the list or the loading view is gone while the
     * other is visible.
     */
    private fun showLoading() {
        binding.dallatixListRecyclerView.gone()
        binding.dallatixListViewLoading.root.visible()
    }

    private fun showContent() {
        binding.dallatixListRecyclerView.visible()
        binding.dallatixListViewLoading.root.gone()
    }

    /**
     * Only a strictly positive percent is applied: 0.0, negatives and NaN all fail percent > 0 and
     * return early. In that case the selection is kept, so a later result can still update the
     * same row.
     */
    private fun applyPercent(percent: Double) {
        val series = selectedDallatixSeries ?: return
        val position = selectedPosition ?: return
        if (!(percent > 0)) return
        series.percent = percent
        adapter?.updatePercent(series, position)
        selectedDallatixSeries = null
        selectedPosition = null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only the two request codes used in onDallatixSeriesClick with RESULT_OK are handled
        // here. Every call, handled or not, still reaches super.
        if ((requestCode == REQUEST_OPEN_DALLATIX || requestCode == REQUEST_OPEN_SERIES) && resultCode == Activity.RESULT_OK) {
            // With no intent data, both reads are null, percent becomes 0.0, and applyPercent
            // ignores it.
            val seriesPercent =
                data?.getDoubleExtra(
                    "br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail.dallatix_series_percent",
                    0.0,
                )
            val dallatixPercent =
                data?.getDoubleExtra(
                    "br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_percent",
                    0.0,
                )
            // The series percent wins unless it is missing or exactly 0.0. For example, series 0.0
            // and dallatix 0.4 gives 0.4, while series 0.7 and dallatix 0.4 gives 0.7.
            val percent =
                if (seriesPercent == null ||
                    seriesPercent == 0.0
                ) {
                    dallatixPercent ?: 0.0
                } else {
                    seriesPercent
                }

            applyPercent(percent)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root itself.
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.preach_series_list_fragment,
                container,
                false,
            )
        // The view lifecycle owner lets layout expressions bound to viewModel observe LiveData
        // only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and its observers are set up before the paging listener, which depends on
        // adapter and viewModel state.
        setupList()
        setupScrollListener()

        // A picked group triggers a series fetch for its id, with a null id sent as 0, and is then
        // recorded as the selection in the view model.
        viewModel.selectedSmallGroup.observe(viewLifecycleOwner) { group ->
            group?.let {
                viewModel.fetchDallatixSeries(
                    smallGroupId = it.id ?: 0,
                )
                viewModel.selectSmallGroup(it)
            }
        }

        // Each group page is stored in the view model and offered as name suggestions. The field's
        // text is set to the first group's name.
        viewModel.smallGroupListPages.observe(viewLifecycleOwner) { pagedList ->
            pagedList ?: return@observe

            viewModel.setSmallGroups(pagedList.items)

            val adapter =
                ArrayAdapter(
                    requireContext(),
                    R.layout.item_autocomplete_textview_donnation,
                    pagedList.items.map { smallGroup -> smallGroup.name },
                )

            with(binding.groupAutoComplete) {
                setText(
                    pagedList.items
                        .first()
                        .name,
                )
                setAdapter(adapter)
            }
        }

        // Tells the home page this fragment's view is ready.
        homeListener?.onSelected(this)
    }

    fun setHomeListener(listener: PageSelectionListener?) {
        homeListener = listener
    }

    companion object {
        private const val DALLATIX_SERIES_LIST_PARAM_BUNDLE_ARG = "br.com.velrerix.dallatix_series_list_param_bundle_arg"
        /**
         * The two codes tell apart which activity returned, though both results are handled the
         * same way.
         */
        private const val REQUEST_OPEN_DALLATIX = 556
        private const val REQUEST_OPEN_SERIES = 557

        /**
         * The params travel as a Parcelable in the arguments so the view model factory above can
         * read them back.
         */
        fun newInstance(dallatixSeriesListParams: DallatixSeriesListParams): Fragment {
            val bundle = Bundle()

            val fragment = DallatixSeriesListFragment()

            bundle.putParcelable(DALLATIX_SERIES_LIST_PARAM_BUNDLE_ARG, dallatixSeriesListParams)
            fragment.arguments = bundle

            return fragment
        }
    }
}
