package br.com.velrerix.presentation.download.pages.home

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityDownloadHomeBinding
import br.com.velrerix.domain.model.download.DownloadItem
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.download.fragments.download_home.DownloadHomeViewModel
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * Downloads home (menu DOWNLOADS) or one folder of it (the extras a folder tap sends): the
 * folder's sub-folders and its files from [DownloadHomeViewModel]. A folder row opens this screen
 * for that folder.
 */
class DownloadHomeActivity : BaseActivity() {
    private val binding by viewBinding<ActivityDownloadHomeBinding>(R.layout.activity_download_home)

    private val viewModel: DownloadHomeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        // getIntExtra gives 0 for a missing id, which means the root level.
        val folderId = intent.getIntExtra("DOWNLOAD_FOLDER_CONTENT_ID", 0).takeIf { it != 0 }
        val folderName = intent.getStringExtra("DOWNLOAD_FOLDER_NAME").orEmpty()
        title = folderName.ifEmpty { getString(R.string.option_download) }
        if (folderId != null) showUpButton()

        viewModel.getState().observe(this) {
            when (it.status) {
                Status.SUCCESS -> show(it.data as DownloadItem)
                Status.EMPTY_RESPONSE -> showMessage(R.string.download_home_empty)
                Status.ERROR -> showMessage(R.string.download_list_view_detail_error)
                else -> Unit
            }
        }
        viewModel.fetchData(folderId)
    }

    private fun show(item: DownloadItem) {
        binding.downloadHomeFolders.removeAllViews()
        item.folders.forEach { folder ->
            addRow(binding.downloadHomeFolders, folder.title).setOnClickListener {
                startActivity(
                    Intent(this, DownloadHomeActivity::class.java)
                        .putExtra("DOWNLOAD_FOLDER_CONTENT_ID", folder.id)
                        .putExtra("DOWNLOAD_FOLDER_PATH", folder.path)
                        .putExtra("DOWNLOAD_FOLDER_NAME", folder.title)
                )
            }
        }
        binding.downloadHomeFiles.removeAllViews()
        item.files.forEach { addRow(binding.downloadHomeFiles, it.title) }
    }

    private fun addRow(parent: LinearLayout, text: String?) = TextView(this).apply {
        this.text = text
        val padding = resources.getDimensionPixelSize(R.dimen.padding_or_margin_normal)
        setPadding(0, padding / 2, 0, padding / 2)
        parent.addView(this)
    }

    private fun showMessage(text: Int) {
        binding.txtDownloadHomeMessage.setText(text)
        binding.txtDownloadHomeMessage.visible()
    }
}
