/*
 * Shows one cell material and lets the user download its PDF, fetching it with the system
 * DownloadManager and opening it in an external viewer. The ViewModel is built from the launching
 * intent's extras, and its navigation LiveData drives the screen: a processing option starts the
 * storage permission request, while processed or error options close the loading dialog.
 * startDownload first checks for a copy saved earlier; if there is none, it enqueues a download
 * and records its id and path. downloadReceiver matches the completion broadcast against that id
 * and then opens the file through a FileProvider content URI. The receiver lives from onCreate to
 * onDestroy, and filePattern must be set in onCreate before any download starts.
 */
package br.com.velrerix.presentation.cell.management.material.detail

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.MaterialCellDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellUI
import br.com.velrerix.presentation.model.Status
import viewbinding.ViewBindingFactory
import dialogs.LoadingDialog2
import presentation.helpers.DialogFactory
import presentation.helpers.SnackbarHelper
import presentation.helpers.SnackbarUtils
import permissions.dispatcher.PermissionRequest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.io.File

class MaterialCellDetailActivity : BaseActivity() {

    private val binding by ViewBindingFactory.create<MaterialCellDetailActivityBinding>(R.layout.material_cell_detail_activity)
    /**
     * The extras are read lazily when the ViewModel is first used, in the order material, resource
     * URI and cell name. When the activity is opened through startWithResourceUri, the first value
     * is null.
     */
    private val viewModel by viewModel<MaterialCellDetailViewModel> {
        parametersOf(
            intent.getParcelableExtra<MaterialCellUI>("br.com.velrerix.cell_material"),
            intent.getStringExtra("br.com.velrerix.cell_material_resource_uri"),
            intent.getStringExtra("br.com.velrerix.cell_material_cell_name"),
        )
    }

    /**
     * Stays 0 until enqueue returns an id, so the receiver ignores broadcasts that arrive before
     * this activity starts a download.
     */
    private var downloadId: Long = 0
    private lateinit var mDownloadingDialog: LoadingDialog2
    /**
     * Set by startDownload so the receiver can open the file or delete it after the download
     * finishes.
     */
    private var downloadPath = ""
    /**
     * Holds a folder path followed by "%s", which is filled with the material id. For example, id
     * 42 gives ".../Material_de_Célula/42".
     */
    private lateinit var filePattern: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        binding.activity = this
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        setupToolbar()

        // Observing here, before the dialog is created, still works because LiveData delivers
        // values only once the owner is at least started, which is after onCreate returns.
        bindNavigation()
        createDownloadingDialog()
        bindNomenclatures()

        val materialCellsFolder = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + "/Material_de_Célula"
        filePattern = "$materialCellsFolder/%s"

        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
    }

    /**
     * Receives every DOWNLOAD_COMPLETE broadcast and acts only on the one whose id matches
     * downloadId. A missing extra gives -1, which never matches.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val downloaded = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            if (downloadId == downloaded) {
                val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The cursor is closed by use. The result is true only for a non-null cursor with
                // a first row whose status is SUCCESSFUL, and "== true" turns a null cursor into
                // false.
                val succeeded = downloadManager.query(DownloadManager.Query().setFilterById(downloaded))?.use {
                    it.moveToFirst() &&
                        it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                } == true
                if (!succeeded) {
                    // Deletes whatever was written so that openIfDownloaded will not later treat a
                    // partial file as a finished download.
                    File(downloadPath).delete()
                    viewModel.setNavigationOption(MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_ERROR)
                    return
                }
                SnackbarHelper.showRes(
                    applicationContext, binding.root,
                    R.string.material_cell_detail_download_file_success,
                )
                val downloadedFile = File(downloadPath)

                val downloadUri: Uri = FileProvider.getUriForFile(
                    applicationContext,
                    "br.com.velrerix.comevangmissaocristo.provider",
                    downloadedFile,
                )
                // Setting PROCESSED makes the navigation observer cancel the loading dialog before
                // the viewer opens.
                viewModel.setNavigationOption(MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_PROCESSED)
                openPdf(downloadUri)
            }
        }
    }

    private fun bindNavigation() {
        // BACK bypasses the activity's own back handling. Options that are not listed are ignored.
        viewModel.navigationOption.observe(this) {
            when (it) {
                MaterialCellDetailNavigationOption.BACK -> super.onBackPressed()
                MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_PROCESSING -> {
                    val state = viewModel.materialCellState.value
                    // The permission request happens only while the material state is SUCCESS; in
                    // any other state the tap does nothing.
                    if (state?.status == Status.SUCCESS) requestStoragePermissions()
                }
                MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_PROCESSED ->   mDownloadingDialog.cancel()
                MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_ERROR ->       mDownloadingDialog.cancel()
                else -> { }
            }
        }
    }

    private fun bindNomenclatures() {
        // Each emission replaces the title set in setupToolbar.
        viewModel.title.observe(this) { title = it }
    }

    /**
     * Acts as a cache check keyed by material id: an existing file opens straight away with no
     * network request. The cast requires the state to hold a MaterialCellUI and throws otherwise.
     */
    private fun openIfDownloaded(): Boolean {
        val materialCell = viewModel.materialCellState.value?.data as MaterialCellUI
        val downloadedFile = File(String.format(filePattern, materialCell.id))

        if (downloadedFile.exists()) {
            val downloadUri: Uri = FileProvider.getUriForFile(
                applicationContext,
                "br.com.velrerix.comevangmissaocristo.provider",
                downloadedFile,
            )

            viewModel.setNavigationOption(MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_PROCESSED)
            openPdf(downloadUri)

            return true
        }

        return false
    }

    /**
     * Providing a content URI to the intent enables the PDF viewer to only have access to the
     * specific PDF and not to all files on the device storage (in the same folder where PDF is)
     */
    private fun openPdf(uri: Uri) {
        try {
            // The read-URI grant lets whichever app the user picks read the content URI.
            val pdfIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooser = Intent.createChooser(pdfIntent, getString(R.string.material_cell_detail_download_file_complete_open_pdf))
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                applicationContext,
                getString(R.string.material_cell_detail_download_file_complete_no_pdf_reader),
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    private fun createDownloadingDialog() {
        // The dialog cannot be cancelled by the user, so only the PROCESSED and ERROR options
        // close it.
        mDownloadingDialog = LoadingDialog2.Builder(this)
            .setCancelable(false)
            .setTexts(
                R.string.material_cell_detail_download_file_loading_title,
                R.string.material_cell_detail_download_file_loading_subtitle,
            )
            .build()
    }

    private fun setupToolbar() = with(binding.toolbarDefault.toolbar) {
        setupToolbar(this)
        // Formats the toolbar title with the cell name passed through the intent.
        this@MaterialCellDetailActivity.title = getString(R.string.material_cell_detail_toolbar_title, viewModel.cellName)
    }

    internal fun showPermissionDenied() = SnackbarUtils.showSnackbar(this, R.string.request_permission_read_external_storage_denied)
    internal fun showPermissionNeverAskAgain() = SnackbarUtils.showSnackbar(this, R.string.request_permission_read_external_storage_never_ask)

    /**
     * Both handlers dismiss the dialog before settling the PermissionRequest: cancel ends the
     * request and proceed continues it.
     */
    fun showPermissionRationale(request: PermissionRequest) = DialogFactory.createDialog(
        this,
        getString(R.string.label_confirm),
        getString(R.string.request_permission_read_external_storage_rationale),
        { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            request.cancel()
        },
        getString(R.string.label_no),
        { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            request.proceed()
        },
        getString(R.string.label_yes),
    ).show()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes only the request code and the results to the two-argument overload; the
        // permissions array is not forwarded.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    internal fun startDownload() {
        // If the file already exists, it is opened and the download is skipped.
        if (openIfDownloaded()) return
        val materialCell = viewModel.materialCellState.value?.data as MaterialCellUI
        val downloadUrl = materialCell.download
        // With no download URL the flow ends in ERROR before the dialog is shown or any path is
        // recorded.
        if (downloadUrl == null) {
            viewModel.setNavigationOption(MaterialCellDetailNavigationOption.MATERIAL_DOWNLOAD_ERROR)
            return
        }

        mDownloadingDialog.show()

        // Uses the same path as openIfDownloaded, so the next call finds this file and reuses it.
        downloadPath = String.format(filePattern, materialCell.id)
        val downloadedFile = File(downloadPath)

        // The file is written into the app's external files folder. Metered and roaming networks
        // are both allowed, so the download is not held back on mobile data.
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle("Material de Célula")
            .setDescription("Download")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(downloadedFile))
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Only the latest id is kept. Starting again replaces it, so the receiver ignores the
        // completion of any earlier download.
        downloadId = downloadManager.enqueue(request)
    }

    companion object Launcher {

        /**
         * Sends the parcelable material together with its own resourceUri, so the ViewModel
         * receives both.
         */
        fun start(activity: Activity, materialCellUI: MaterialCellUI, cellName: String) {
            val intent = Intent(activity, MaterialCellDetailActivity::class.java)
            intent.putExtra("br.com.velrerix.cell_material", materialCellUI)
            intent.putExtra("br.com.velrerix.cell_material_resource_uri", materialCellUI.resourceUri)
            intent.putExtra("br.com.velrerix.cell_material_cell_name", cellName)
            activity.startActivity(intent)
        }

        /**
         * Omits the material extra, so the ViewModel receives only the resource URI and the cell
         * name.
         */
        fun startWithResourceUri(activity: Activity, materialResourceUri: String, cellName: String) {
            val intent = Intent(activity, MaterialCellDetailActivity::class.java)
            intent.putExtra("br.com.velrerix.cell_material_resource_uri", materialResourceUri)
            intent.putExtra("br.com.velrerix.cell_material_cell_name", cellName)
            activity.startActivity(intent)
        }
    }
}
