package br.com.velrerix.presentation.news.list

import android.view.View
import br.com.velrerix.databinding.FragmentNewsBinding

// The states of the news screen: the category bar with its retry, and the list with its loading,
// error and empty views.

internal fun showCategories(binding: FragmentNewsBinding) {
    binding.filterNews.visibility = View.VISIBLE
    binding.retryButton.visibility = View.GONE
}

/** Without categories the bar hides and the retry button (categories and news again) shows. */
internal fun showCategoriesError(binding: FragmentNewsBinding) {
    binding.filterNews.visibility = View.GONE
    binding.retryButton.visibility = View.VISIBLE
}

/** Ends the loading once the page's rows are in, so an empty first page shows the empty view. */
internal fun showNews(binding: FragmentNewsBinding) {
    binding.recyclerNews.hideError()
    binding.recyclerNews.post { binding.recyclerNews.hideLoading() }
}

internal fun showNewsError(binding: FragmentNewsBinding) {
    binding.recyclerNews.showError()
}

/** Only a first page covers the list with the loading; later pages load below the rows shown. */
internal fun showNewsLoading(binding: FragmentNewsBinding, firstPage: Boolean) {
    binding.recyclerNews.hideError()
    if (firstPage) binding.recyclerNews.showLoading()
}
