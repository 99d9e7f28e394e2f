/*
 * Shows a paged news list with a category filter, using a view model scoped to the host activity
 * through Koin's sharedViewModel. onViewCreated wires the listeners, then the adapter, decorations
 * and scroll listener, then the LiveData observers. That order matters because the news observer
 * uses the adapter and the paging listener. A category tap clears stored news and the adapter.
 * Each processed page is appended to the adapter. Further pages are requested by the scroll
 * listener or by the adapter's own callback.
 */
package br.com.velrerix.presentation.news.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import br.com.velrerix.presentation.news.detail.NewsDetailActivity
import br.com.velrerix.databinding.FragmentNewsBinding
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.VerticalSpacingDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pagination.PagedScrollListener
import app.ui.model.UiState

open class NewsFragment : BaseFragment() {

    lateinit var binding: FragmentNewsBinding
    /**
     * Assigned in setupRecyclerView; every use goes through ?. so calls before that do nothing.
     */
    private var adapter: NewsAdapter? = null

    private val viewModel: NewsViewModel by sharedViewModel()

    /**
     * Set in setupRecyclerView and reset by the news observer, so observers must be registered
     * after setupRecyclerView or access throws.
     */
    private lateinit var pagedScrollListener: PagedScrollListener

    companion object {
        /**
         * The bundle stays empty because the fragment reads no arguments.
         */
        fun newInstance(): Fragment {
            val args = Bundle()

            val fragment = NewsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        setupRecyclerView()
        setupObservers()

        // Seeds the filter with only the "all" entry (id 0) so there is a choice before categories
        // arrive; the categories observer later replaces this list.
        val categoryAll = CategoryButtonItem(0L, null, R.string.news_list_filter_all)
        binding.filterNews.setCategories(listOf(categoryAll))
    }

    private fun setupListeners() {
        // Clears the view model's news and empties the adapter, so pages of the previous category
        // are not mixed with the new one.
        binding.filterNews.setOnClickListener { categoryType ->
            viewModel.clearNews()
            // The category with id 0 stands for all news
            if (categoryType.id == 0L) viewModel.setCategory(null) else viewModel.setCategory(categoryType)
            adapter?.clear()
        }

        // Tapping the error view reloads only the news, not the categories.
        binding.recyclerNews.setOnErrorInflate {
            it.setOnClickListener {
                viewModel.loadNews()
            }
        }

        // Retry restores the categories area first, then reloads both categories and news.
        binding.retryButton.setOnClickListener {
            showCategories(binding)
            viewModel.loadCategories()
            viewModel.loadNews()
        }
    }

    private fun setupObservers() {
        // Only Processed and Error change the filter area; loading and other states leave it as
        // is.
        viewModel.getCategories().observe(viewLifecycleOwner) {
            when (it) {
                is UiState.Processed -> {
                    showCategories(binding)
                    binding.filterNews.setCategories(it.data)
                }
                is UiState.Error -> {
                    showCategoriesError(binding)
                }
                else -> Unit
            }
        }

        viewModel.getNews().observe(viewLifecycleOwner) {
            when (it) {
                is UiState.Processed -> {
                    // Pages are always appended, never replaced. For example, after a category
                    // change the adapter is empty and the first page arrives with offset 0, so the
                    // list jumps to the top and the paging listener's loading flag is cleared.
                    binding.recyclerNews.run {
                        showNews(binding)
                        recyclerView.scheduleLayoutAnimation()
                        this@NewsFragment.adapter?.addItems(it.data.items)
                        if (it.data.pageInfo.offset == 0L) {
                            recyclerView.scrollToPosition(0)
                            pagedScrollListener.setLoading(false)
                        }
                    }
                }
                is UiState.Error -> showNewsError(binding)
                is UiState.Processing -> showNewsLoading(binding, viewModel.isFirstPage())
                else -> Unit
            }
        }
    }

    private fun setupRecyclerView() {
        // The first lambda opens the detail screen for a tapped item; the second lets the adapter
        // request the next page itself.
        adapter = NewsAdapter(
            { news ->
                NewsDetailActivity.start(
                    requireActivity(),
                    news.id,
                    news.page.title,
                    news.page.image,
                    news.page.url,
                    news.smallGroupsNames
                )
            },
            {
                viewModel.loadNextPage()
            }
        )

        binding.recyclerNews.run {
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager
            this.adapter = this@NewsFragment.adapter

            this@NewsFragment.addItemDecorations()

            // Kept in the field so the news observer can reset its loading flag on a first page.
            pagedScrollListener = NewsPagingListener(layoutManager, this@NewsFragment)
            recyclerView.addOnScrollListener(pagedScrollListener)

            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                context,
                R.anim.layout_animation_from_bottom
            )

            // it!! throws if the empty view passed in is null.
            setOnEmptyInflate {
                (it!!.findViewById<View>(R.id.txt_empty) as TextView).setText(R.string.news_list_empty)
            }
        }
    }

    /**
     * Adds three decorations in order: item offset, bottom spacing, then edge space. Each
     * dimension is truncated to whole pixels by toInt().
     */
    private fun addItemDecorations() {
        binding.recyclerNews.recyclerView.addItemDecoration(
            ItemOffsetDecoration(
                resources.getDimension(R.dimen.space_2x).toInt(),
                0
            )
        )
        binding.recyclerNews.recyclerView.addItemDecoration(VerticalSpacingDecoration(bottom = resources.getDimension(R.dimen.padding_or_margin_micro).toInt()))
        binding.recyclerNews.recyclerView.addItemDecoration(
            EdgeSpaceDecoration(resources.getDimension(R.dimen.padding_or_margin_small).toInt(), true)
        )
    }

    class NewsPagingListener(
        layoutManager: LinearLayoutManager,
        private val fragment: NewsFragment
    ) : PagedScrollListener(layoutManager) {

        /**
         * Loads only when another page exists and news is not already processing. This relies on
         * UiState.Processing comparing equal to a fresh instance.
         */
        override fun onLoadMore(currentItemCount: Int, currentTotalCount: Int) {
            if (fragment.viewModel.hasNextPage() && fragment.viewModel.getNews().value != UiState.Processing()) {
                fragment.viewModel.loadNextPage()
            }
        }
    }
}
