/*
 * Shows a paged list of downloads, wrapping each Download in a DownloadListModel that receives the
 * shared listener and file manager. The compact flag, fixed at construction, picks the holder type
 * used for every row. setItems either replaces the models or appends a page, and updateDownload
 * redraws the rows whose download id matches a changed Download.
 */
package br.com.velrerix.presentation.download.fragments.download_list

import adapter.BaseAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import bindable.BindableItem
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement
import br.com.velrerix.databinding.DownloadListCompactItemBinding
import br.com.velrerix.databinding.DownloadListItemBinding
import paging.PageInfo
import paging.PagedList

class DownloadListAdapter(
    private val downloadListModelListener: DownloadListModelListener,
    private val downloadFileManagement: DownloadFileManagement,
    private val compact: Boolean
) : BaseAdapter(), BindableItem<PagedList<Download>> {
    /**
     * Last page info received. Every non-empty setItems call sets it, and clear() does not reset
     * it.
     */
    private var pagination: PageInfo? = null
    private val models = mutableListOf<DownloadListModel>()

    fun clear() {
        models.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds the type chosen by compact, so a given adapter only ever
        // takes one of these branches.
        when (holder) {
            is DownloadListItemViewHolder -> holder.bind(models[position])
            is DownloadListItemViewHolder.DownloadListCompactViewHolder -> holder.bind(models[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = if (!compact) {
        DownloadListItemViewHolder.create(parent!!)
    } else {
        DownloadListItemViewHolder.DownloadListCompactViewHolder.create(parent!!)
    }

    override fun setItems(data: PagedList<Download>) {
        showAll()

        // An empty page clears the list when nothing has loaded yet or the reported total is 0. An
        // empty page with paging info and a nonzero total falls through and appends nothing.
        if (data.items.isEmpty() && (pagination == null || data.pageInfo.totalCount == 0L)) {
            models.clear()
            notifyDataSetChanged()

            return
        }

        pagination = data.pageInfo

        // Without paging info the list is replaced, otherwise the new page is appended
        if (pagination == null || data.pageInfo.totalCount == 0L) {
            models.clear()
            models.addAll(
                data.items.map {
                    DownloadListModel(it, downloadListModelListener, downloadFileManagement)
                }
            )

            notifyDataSetChanged()
        } else {
            // Append example: with 20 models and a 10-item page, size is 20, so
            // notifyItemRangeInserted(20, 10) redraws only the new rows.
            val size = models.size

            models.addAll(
                data.items.map {
                    DownloadListModel(it, downloadListModelListener, downloadFileManagement)
                }
            )

            notifyItemRangeInserted(size, models.size - size)
        }
    }

    /**
     * Each model whose downloadId equals item.id reloads its status from the manager passed in
     * here, not the adapter's own, then refreshes its button text and its row. Duplicate ids are
     * each notified.
     */
    fun updateDownload(item: Download, downloadFileManagement: DownloadFileManagement) {
        models.forEachIndexed { index, value ->
            if (value.downloadId == item.id) {
                value.initDownloadStatus(downloadFileManagement)
                value.setUpdateButtonTextToEntity()
                notifyItemChanged(index)
            }
        }
    }

    class DownloadListItemViewHolder(private val binding: DownloadListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DownloadListModel) {
            // The lifecycle owner lets LiveData in the model update the row. The cast requires the
            // row's context to be a LifecycleOwner.
            binding.lifecycleOwner = itemView.context as LifecycleOwner
            binding.model = item
        }

        companion object {
            fun create(parent: ViewGroup): DownloadListItemViewHolder {
                val binding = DownloadListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return DownloadListItemViewHolder(binding)
            }
        }

        class DownloadListCompactViewHolder(private val binding: DownloadListCompactItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(item: DownloadListModel) {
                binding.lifecycleOwner = itemView.context as LifecycleOwner
                binding.model = item
            }

            companion object {
                fun create(parent: ViewGroup): DownloadListCompactViewHolder {
                    val binding = DownloadListCompactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    return DownloadListCompactViewHolder(binding)
                }
            }
        }
    }
}
