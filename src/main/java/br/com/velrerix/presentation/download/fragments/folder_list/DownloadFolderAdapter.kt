/*
 * Shows download folders as tiles, and tapping one opens DownloadHomeActivity for that folder.
 * When collapsible, the count is capped at six until showAll() clears the expanded flag and
 * announces the remaining rows as inserted. setItems replaces the whole list.
 */
package br.com.velrerix.presentation.download.fragments.folder_list

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindable.BindableItem
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.DownloadFolder
import br.com.velrerix.presentation.download.pages.home.DownloadHomeActivity
import br.com.velrerix.databinding.DownloadFolderItemBinding

class DownloadFolderAdapter(
    private val collapsible: Boolean
) : RecyclerView.Adapter<DownloadFolderAdapter.DownloadFolderViewHolder>(),
    BindableItem<List<DownloadFolder>> {

    private var folders: List<DownloadFolder> = mutableListOf()
    /**
     * getItemCount returns 6 while this is true, the adapter is collapsible and there are more
     * than six folders. showAll sets it to false.
     */
    private var expanded = true

    override fun setItems(data: List<DownloadFolder>) {
        folders = data.toMutableList()
        notifyDataSetChanged()
    }

    // Collapsible lists show only the first six folders until showAll() is called
    override fun getItemCount() = if (collapsible && folders.size > 6 && expanded) {
        6
    } else {
        folders.size
    }

    override fun onBindViewHolder(holder: DownloadFolderViewHolder, position: Int) {
        holder.bind(folders[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = DownloadFolderViewHolder.create(parent)

    fun showAll() {
        expanded = false
        // Example: with 10 folders, rows 6 to 9 are announced as four inserted items after the
        // first six.
        notifyItemRangeInserted(6, folders.size - 6)
    }

    class DownloadFolderViewHolder(private val binding: DownloadFolderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DownloadFolder) {
            val ctx = binding.root.context

            binding.folder = item

            // Counts up to 4 show the number itself, and larger counts show "+4". For example, 3
            // gives "3" and 12 gives "+4".
            binding.quantityText.text = if (item.total_items <= 4) {
                ctx.resources.getString(R.string.download_folder_files_quantity, item.total_items.toString())
            } else {
                ctx.resources.getString(R.string.download_folder_files_quantity, "+4")
            }

            binding.root.setOnClickListener {
                // The folder's id, path and title travel as extras under these keys, so the
                // receiving activity must read the same names.
                val myIntent = Intent(ctx, DownloadHomeActivity::class.java)
                myIntent.putExtra("DOWNLOAD_FOLDER_CONTENT_ID", item.id)
                myIntent.putExtra("DOWNLOAD_FOLDER_PATH", item.path)
                myIntent.putExtra("DOWNLOAD_FOLDER_NAME", item.title)
                ctx.startActivity(myIntent)
            }
        }

        companion object {
            fun create(parent: ViewGroup): DownloadFolderViewHolder {
                val binding = DownloadFolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return DownloadFolderViewHolder(binding)
            }
        }
    }
}
