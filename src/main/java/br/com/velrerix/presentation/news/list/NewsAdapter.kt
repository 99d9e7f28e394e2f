/*
 * Holds the news rows in a list it owns and binds each row's page title and image, calling onClick
 * with that row's news on a tap. Rows only grow through addItems until clear empties them.
 */
package br.com.velrerix.presentation.news.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.NewsItemBinding
import br.com.velrerix.models.News
import br.com.velrerix.presentation.base.extensions.loadImageOrClear

/** The news rows (image and title); a tap opens the news through [onClick]. */
class NewsAdapter(
    private val onClick: (News) -> Unit,
    private val onRetry: () -> Unit,
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {
    private val items = mutableListOf<News>()

    class ViewHolder(val binding: NewsItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun addItems(list: List<News>) {
        // The old size is where the new rows begin: with 10 rows, adding 5 inserts positions 10 to
        // 14.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(NewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val news = items[position]
        holder.binding.newsItemTitle.text = news.page.title
        holder.binding.newsItemImage.loadImageOrClear(news.page.image)
        // The listener is set on each bind, so a recycled row opens the news it now shows.
        holder.binding.root.setOnClickListener { onClick(news) }
    }
}
