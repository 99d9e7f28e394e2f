/*
 * Home screen fragment that inflates its layout, sets up click listeners and the news list, then
 * observes a view model shared with the host activity to render the menu, banners, news, a radio
 * player and a loading, error or content state. onViewCreated runs listener setup, RecyclerView
 * setup and then LiveData observation, so the adapter and binding exist before any observer fires.
 * homeState sets which groups are visible through showLoading, showError and renderHomeUI.
 * renderHomeUI also switches the menu adapter's enabled flag from hasLiveNow. Menu taps go to a
 * MenuActionRegistry along with the host activity.
 */
package br.com.velrerix.presentation.home.starter

import adapter.HomeMenuAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.home.HomeUI
import br.com.velrerix.presentation.home.pro.HomeProRadioFragment
import br.com.velrerix.presentation.news.detail.NewsDetailActivity
import br.com.velrerix.presentation.news.list.NewsListActivity
import br.com.velrerix.databinding.FragmentHomeMainBinding
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import app.menu.action.MenuActionRegistry
import app.menu.action.MenuItem
import app.ui.model.UiState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class HomeMainFragment : Fragment() {
    lateinit var binding: FragmentHomeMainBinding

    /**
     * sharedViewModel scopes the instance to the host activity, so other fragments in that
     * activity see the same LiveData; it is open so subclasses can override it.
     */
    open val viewModel: HomeStarterViewModel by sharedViewModel()

    private val menuNavigator = MenuActionRegistry()

    /**
     * The adapter is built when the fragment is constructed, but its callback calls
     * requireActivity(), which only succeeds while the fragment is attached.
     */
    private val newsAdapter = HomeNewsAdapter { news ->
        NewsDetailActivity.start(
            requireActivity(),
            news.id,
            news.page.title,
            news.page.image,
            news.page.url,
            news.smallGroupsNames,
        )
    }

    fun bindData() {
        // Every observer is bound to viewLifecycleOwner, so callbacks stop when the view is
        // destroyed and never reach a stale binding.
        viewModel.homeMenu.observe(viewLifecycleOwner) { menu ->
            setupMenu(menu)
        }

        viewModel.bannersLiveData.observe(viewLifecycleOwner) {
            binding.homeBannerView.setBanners(it)
        }

        // Only Processed, Processing and Error change the screen; any other state leaves the views
        // as they are.
        viewModel.homeState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is UiState.Processed -> {
                    renderHomeUI(uiState.data)
                }

                is UiState.Processing -> {
                    showLoading()
                }

                is UiState.Error -> {
                    showError(uiState.message)
                }

                else -> {}
            }
        }

        viewModel.newsLiveData.observe(viewLifecycleOwner) {
            newsAdapter.submitList(it)
        }

        viewModel.radios.observe(viewLifecycleOwner) {
            // On each non-empty emission the container is shown and a new HomeProRadioFragment
            // replaces its current content; null or an empty list hides the container.
            if (!it.isNullOrEmpty()) {
                binding.homeRadioFragmentView.visible()
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.home_radio_fragment_view,
                        HomeProRadioFragment::class.java,
                        Bundle(),
                    ).commit()
            } else {
                binding.homeRadioFragmentView.gone()
            }
        }
    }

    open fun setupClickListeners() {
        // Tapping the error container asks the shared view model to refresh.
        binding.homeViewError.viewContainerError.setOnClickListener {
            viewModel.refresh()
        }

        binding.homeBtnSeeMore.setOnClickListener {
            NewsListActivity.start(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // This local binding shadows the property; the let then stores it in the lateinit field,
        // which must be set before any other method reads binding.
        val binding =
            FragmentHomeMainBinding.inflate(inflater)
        binding.let {
            this.binding = it
        }
        return this.binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupRecyclerView()
        bindData()
    }

    fun setupRecyclerView() {
        binding.homeMainRecyclerNews.apply {
            adapter = newsAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // Nested scrolling is turned off so this list does not scroll on its own inside the
            // outer layout.
            isNestedScrollingEnabled = false
            setupItemDecorations()
        }
    }

    /**
     * Adds three decorations from the micro and small dimension resources; toInt truncates the
     * float pixel values. It is open so subclasses can change the spacing.
     */
    open fun setupItemDecorations() {
        binding.homeMainRecyclerNews.apply {
            addItemDecoration(
                ItemOffsetDecoration(
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                    0,
                ),
            )
            addItemDecoration(
                ItemSpaceDecoration(
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                ),
            )
            addItemDecoration(
                EdgeSpaceDecoration(
                    resources.getDimension(R.dimen.padding_or_margin_small).toInt(),
                    true,
                ),
            )
        }
    }

    /**
     * Hides the loading, highlight, news and see-more views, then shows the error container with
     * the message; the radio container and menu stay as they were.
     */
    fun showError(message: String) {
        binding.homeMainGrpLoadingGroup.gone()
        binding.homeMainGrpHighlightGroup.gone()
        binding.homeMainGrpNewsGroup.gone()
        binding.homeBtnSeeMore.gone()

        binding.homeViewError.viewContainerError.visible()
        binding.homeViewError.txtError.text = message
    }

    /**
     * Leaves only the loading group visible by hiding the error and every content group.
     */
    fun showLoading() {
        binding.homeMainGrpLoadingGroup.visible()
        binding.homeViewError.viewContainerError.gone()
        binding.homeMainGrpHighlightGroup.gone()
        binding.homeMainGrpNewsGroup.gone()
        binding.homeBtnSeeMore.gone()
    }

    /**
     * Clears only the loading and error views; renderHomeUI then decides which content groups to
     * show.
     */
    fun hideLoading() {
        binding.homeMainGrpLoadingGroup.gone()
        binding.homeViewError.viewContainerError.gone()
    }

    fun updateMenuState(hasLiveNow: Boolean) {
        (binding.homeMainGridMenu.adapter as? HomeMenuAdapter)?.apply {
            // Rebinds only on a change: if enabled is already true and hasLiveNow is true, nothing
            // happens and no notifyDataSetChanged runs.
            if (enabled != hasLiveNow) {
                enabled = hasLiveNow
                notifyDataSetChanged()
            }
        }
    }

    open fun renderHomeUI(homeUI: HomeUI) {
        hideLoading()

        if (homeUI.hasBanners) {
            binding.homeMainGrpHighlightGroup.visible()
        } else {
            binding.homeMainGrpHighlightGroup.gone()
        }
        if (homeUI.hasNews) {
            binding.homeMainGrpNewsGroup.visible()
        } else {
            binding.homeMainGrpNewsGroup.gone()
        }
        if (homeUI.hasMoreNews) {
            binding.homeBtnSeeMore.visible()
        } else {
            binding.homeBtnSeeMore.gone()
        }
        updateMenuState(homeUI.hasLiveNow)
    }

    fun setupMenu(menu: Menu) {
        binding.homeMainGridMenu.apply {
            // Each menu emission creates a new adapter, so an enabled value set on the previous
            // adapter is not carried over.
            adapter =
                HomeMenuAdapter(
                    context = requireActivity(),
                    resource = R.layout.item_home_main_menu,
                    items = menu.items,
                )

            onItemClickListener =
                AdapterView.OnItemClickListener { parent, _, position, _ ->
                    val item = parent.getItemAtPosition(position) as MenuItem
                    menuNavigator.handle(item, requireActivity())
                }
        }
    }

    companion object {
        /**
         * Returns a plain HomeMainFragment with an empty arguments Bundle.
         */
        fun newInstance(): Fragment {
            val args = Bundle()
            val fragment: Fragment = HomeMainFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
