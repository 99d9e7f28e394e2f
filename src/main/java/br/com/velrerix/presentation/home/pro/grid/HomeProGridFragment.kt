/*
 * Gives HomeProFragment what this tab needs: a news adapter that opens the news detail, a vertical
 * list for it, and control of the see-more button.
 */
package br.com.velrerix.presentation.home.pro.grid

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.presentation.home.pro.HomeProFragment
import br.com.velrerix.presentation.home.starter.HomeNewsAdapter
import br.com.velrerix.presentation.news.detail.NewsDetailActivity

/** The pro home's first tab: the home with its news listed under the other sections. */
class HomeProGridFragment : HomeProFragment() {
    /**
     * A tap opens NewsDetailActivity with the news id, the page's title, image and url, and the
     * small group names.
     */
    override val adapter = HomeNewsAdapter { news ->
        NewsDetailActivity.start(requireActivity(), news.id, news.page.title, news.page.image, news.page.url, news.smallGroupsNames)
    }

    override fun setupContentViews() {
        binding.homeNewsList.layoutManager = LinearLayoutManager(requireContext())
        binding.homeNewsList.adapter = adapter
    }

    /**
     * Only the see-more button follows show; the list's own visibility is not touched here.
     */
    override fun setNewsVisible(show: Boolean) {
        binding.homeBtnSeeMoreNews.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance() = HomeProGridFragment()
    }
}
