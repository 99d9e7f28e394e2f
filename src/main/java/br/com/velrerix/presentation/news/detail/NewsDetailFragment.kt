/*
 * Shows one news item from a view model shared with the hosting activity and lets the user share
 * it. onCreateView inflates the binding, and onViewCreated then wires the toolbar and observes two
 * LiveData streams. news fills the title, image, small-group line and web page. shareState turns a
 * finished share into the system share sheet, or into an error snackbar. A menu tap only asks the
 * view model to share; the result comes back through shareState.
 */
package br.com.velrerix.presentation.news.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.NewsDetailFragmentBinding
import br.com.velrerix.presentation.base.extensions.loadImageOrClear
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import presentation.helpers.ShareHelper
import presentation.helpers.SnackbarHelper
import share.ShareContent

/** The news shown by [NewsDetailActivity]: image, title, its small groups and its page; the toolbar shares it. */
class NewsDetailFragment : Fragment() {
    /**
     * sharedViewModel takes the activity's instance, so the activity and this fragment see the
     * same news.
     */
    private val viewModel: NewsDetailViewModel by sharedViewModel()
    private lateinit var binding: NewsDetailFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewsDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.toolbar.inflateMenu(R.menu.menu_news_detail)
        // The listener does not check which item was tapped, so every menu item starts a share.
        binding.toolbar.setOnMenuItemClickListener {
            viewModel.share()
            true
        }
        viewModel.news.observe(viewLifecycleOwner) { news ->
            binding.toolbar.title = news.title
            binding.newsDetailTitle.text = news.title
            binding.newsDetailImage.loadImageOrClear(news.image)
            // Null groups or null names give empty text; two groups named A and B read "A, B".
            binding.newsDetailSmallGroups.text = news.smallGroups.orEmpty().joinToString(", ") { it.name.orEmpty() }
            binding.newsDetailSmallGroups.visibility = if (news.smallGroups.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Comparing with the page already loaded keeps a repeated emission of the same news
            // from reloading the web view.
            if (news.contentUrl.isNotEmpty() && binding.newsDetailContent.url != news.contentUrl) {
                binding.newsDetailContent.loadUrl(news.contentUrl)
            }
        }
        viewModel.shareState.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> (it.data as ShareContent).let { content ->
                    ShareHelper.share(
                        requireContext(),
                        content.contentName.orEmpty(),
                        "${content.contentName.orEmpty()}\n${content.shareUrl.orEmpty()}",
                        getString(R.string.news_detail_share),
                    )
                }
                Status.ERROR -> SnackbarHelper.showRes(requireActivity(), binding.root, R.string.share_error)
                else -> Unit
            }
        }
    }
}
