package br.com.velrerix.presentation.home

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.models.News

/** The homes' news list: each home gives its own rows ([VH]) for the news the home loaded. */
abstract class NewsAdapter<VH : RecyclerView.ViewHolder> : ListAdapter<News, VH>(DIFF) {
    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<News>() {
            override fun areItemsTheSame(oldItem: News, newItem: News) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: News, newItem: News) = oldItem == newItem
        }
    }
}
