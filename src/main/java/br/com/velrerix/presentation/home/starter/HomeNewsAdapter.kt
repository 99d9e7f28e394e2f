/*
 * Binds each news to a NewsItemBinding row. NewsAdapter compares news by id and then by equality,
 * so a newly submitted list rebinds only the rows whose news changed.
 */
package br.com.velrerix.presentation.home.starter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.NewsItemBinding
import br.com.velrerix.models.News
import br.com.velrerix.presentation.base.extensions.loadImageOrClear
import br.com.velrerix.presentation.home.NewsAdapter

/** The home's news rows (image and title); a tap opens the news through [onClick]. */
class HomeNewsAdapter(private val onClick: (News) -> Unit) : NewsAdapter<HomeNewsAdapter.ViewHolder>() {
    class ViewHolder(val binding: NewsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(NewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The listener is set again on every bind, so a recycled row opens the news it now shows, not
     * the one it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val news = getItem(position)
        holder.binding.newsItemTitle.text = news.page.title
        holder.binding.newsItemImage.loadImageOrClear(news.page.image)
        holder.binding.root.setOnClickListener { onClick(news) }
    }
}
