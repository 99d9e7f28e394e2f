/*
 * Shows the detail screen for one download, whose id comes from a deep link's "id" query parameter
 * or from the "download_id" extra. Observers on the view model drive the header, title, related
 * list, small groups and share sheet. A count response then either hands the file to
 * DownloadFileManagement or opens the link in another app. The Glide header image's palette
 * colours the toolbar once. The file manager is created in onCreate before any observer that uses
 * it is registered.
 */
package br.com.velrerix.presentation.download.pages.download_detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DownloadDetailActivityBinding
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadStatus
import br.com.velrerix.domain.model.download.DownloadType
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.download.fragments.download_limit.DownloadLimitFragment
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFragment
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFrom
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListParams
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListType
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagementListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import analytics.AnalyticsTracker
import appbar.AppBarStateChangeListener
import paging.PageInfo
import paging.PagedList
import presentation.helpers.ShareHelper
import presentation.helpers.SnackbarHelper
import share.ShareContent
import viewbinding.contentView

class DownloadDetailActivity :
    BaseColoredStatusBarActivity(),
    DownloadDetailListener,
    DownloadFileManagementListener {

    companion object {
        /**
         * Launches for a result with request code 15168; onBackPressed always reports RESULT_OK to
         * the caller.
         */
        fun start(
            activity: Activity,
            downloadId: Int,
        ) {
            val intent = Intent(activity, DownloadDetailActivity::class.java).apply {
                putExtra("download_id", downloadId)
            }
            activity.startActivityForResult(intent, 15168)
        }
    }

    val binding: DownloadDetailActivityBinding by contentView(R.layout.download_detail_activity)

    /**
     * A parseable deep link id wins over the extra, which falls back to 0; the activity is passed
     * as the view model's listener.
     */
    private val viewModel: DownloadDetailViewModel by viewModel {
        parametersOf(
            parseDownloadIdFromIntent() ?: intent.getIntExtra("download_id", 0),
            this@DownloadDetailActivity,
        )
    }

    /**
     * Assigned in setupFileManagement, which onCreate runs before bindDownloadResponse registers
     * the observer that reads it.
     */
    private lateinit var downloadFileManagement: DownloadFileManagement

    /**
     * Both stay null until the first successful palette pass; loadHeaderImage fills them only
     * while both are still null.
     */
    private var backgroundColor: Int? = null
    private var textColor: Int? = null

    private val relatedListParams =
        DownloadListParams(
            DownloadListType.RELATED_LIST,
            DownloadListFrom.RECEIVE,
        )

    /**
     * Order matters: the toolbar must exist before applyThemeColors reads its navigation icon, and
     * file management before the download observers use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setupToolbar()

        setupFileManagement()

        bindDownloadResponse()

        bindDownloadCountResponse()

        observeShareResponse()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                viewModel.share(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_download_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * On a successful count, a subscription-limited download first refreshes its status and shows
     * the limit dialog, then any attached file is handled.
     */
    private fun bindDownloadCountResponse() {
        viewModel.countResponseData.observe(
            this,
        ) { response ->
            if (response.status === Status.SUCCESS) {
                (response.data as? Download)?.let { download ->
                    if (download.isSubscriptionLimited) {
                        attachFileManagementModel()
                        DownloadLimitFragment
                            .newInstance(download, this@DownloadDetailActivity)
                            .apply { setDownload(download) }
                            .show(supportFragmentManager, null)
                    }

                    download.file?.let { downloadFile ->
                        val downloadResponse = viewModel.downloadResponseData.value
                        // The file-or-link choice is read from the main download response, not
                        // from the download returned by the count.
                        val isFile = downloadResponse?.data is Download &&
                            (downloadResponse.data as? Download)?.downloadType?.let { downloadType ->
                                DownloadType.FILE == downloadType
                            } ?: false

                        if (isFile) {
                            downloadFileManagement.download(downloadFile)
                        } else {
                            // Links that do not start with an http or https scheme get an https scheme
                            requireNotNull(downloadFile.uri)
                                .let { uri -> if (URLUtil.isNetworkUrl(uri)) uri else "https://$uri" }
                                .also { source ->
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(source)))
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * The header image stays hidden and the app bar collapsed until applyThemeColors shows and
     * expands them.
     */
    private fun bindDownloadResponse() {
        binding.imageBackground.visibility = View.INVISIBLE
        binding.appBar.setExpanded(false)

        viewModel.downloadModel.observe(
            this,
        ) {
            // A null emission is ignored, so the screen keeps what the previous model showed.
            it?.let { downloadDetail ->
                loadHeaderImage(downloadDetail.download)

                showTitle(downloadDetail.download)

                showMoreDownloads(downloadDetail.download.moreDownloads)

                downloadDetail.updateDownloadStatus(downloadFileManagement)

                showSmallGroups(downloadDetail.download)
            }
        }
    }

    /**
     * "?id=42" gives 42; a missing data uri, missing id or non-numeric value such as "?id=abc" all
     * give null, the last through the caught parse exception.
     */
    private fun parseDownloadIdFromIntent(): Int? {
        return try {
            val uri = intent.data ?: return null
            uri.getQueryParameter("id")?.let { Integer.parseInt(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Used when there is no image or it fails to load, so the header shrinks to its content
     * height.
     */
    private fun resetHeaderLayout() {
        binding.imageBackground.visibility = View.GONE
        binding.toolbarBackground.visibility = View.GONE
        binding.appBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Only SUCCESS and ERROR act; any other status is ignored.
     */
    private fun observeShareResponse() {
        viewModel.shareResponseData.observe(
            this,
        ) { shareContentResponse ->
            if (shareContentResponse.status === Status.SUCCESS) {
                // The shared text is the title, a newline, then the share url, with an empty
                // string for each part that is missing; a non-ShareContent payload throws on this
                // cast.
                val content = shareContentResponse.data as ShareContent
                val title = (viewModel.downloadResponseData.value?.data as? Download)?.title ?: ""
                ShareHelper.share(this, title, "$title\n${content.shareUrl.orEmpty()}", title)
            } else if (shareContentResponse.status === Status.ERROR) {
                SnackbarHelper.showResWithCallback(this, binding.root, R.string.share_error)
            }
        }
    }

    /**
     * Runs from onResume, so every return to the screen logs another screen_view event with the
     * current download id.
     */
    private fun trackScreenView() {
        AnalyticsTracker().apply {
            put("screen_name", "download_detail")
            put("content_id", viewModel.downloadId.toString())
            track(this@DownloadDetailActivity, "screen_view")
        }
    }

    override fun onResume() {
        super.onResume()

        trackScreenView()
    }

    /**
     * Does nothing when the download model has not arrived yet; it has the same body as
     * attachFileManagementModel.
     */
    override fun attachFileManagement() {
        val downloadDetailModel = viewModel.downloadModel.value
        downloadDetailModel?.updateDownloadStatus(downloadFileManagement)
    }

    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    private fun loadHeaderImage(download: Download) {
        download.image?.let { imageUrl ->
            Glide.with(this).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(BitmapTransitionOptions.withCrossFade())
                .listener(
                    object : RequestListener<Bitmap> {
                        // Returning false lets Glide still place the bitmap into imageBackground
                        // after the colours are taken.
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // The download's mainColor overrides the swatch for the background,
                            // but the text colour always comes from the dominant swatch, so both
                            // must be non-null.
                            Palette.from(resource!!).generate().run {
                                // Header colors are taken from the image only once
                                if (dominantSwatch != null && backgroundColor == null && textColor == null) {
                                    backgroundColor = download.mainColor?.color ?: dominantSwatch!!.rgb
                                    textColor = dominantSwatch!!.titleTextColor
                                    applyThemeColors()
                                }
                            }
                            // Reached on every successful load, so each one registers another
                            // offset listener.
                            observeAppBarOffset()
                            return false
                        }

                        // On failure the full title is shown at once and the header collapses, so
                        // no palette colours are applied.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            title = download.title
                            resetHeaderLayout()
                            return false
                        }
                    },
                ).into(binding.imageBackground)
        } ?: run {
            title = download.title
            resetHeaderLayout()
        }
    }

    private fun showTitle(download: Download) {
        title = download.title
    }

    private fun setupFileManagement() {
        // The activity serves as both context and listener; downloaded files go under the
        // "/Downloads/" path passed here.
        downloadFileManagement =
            DownloadFileManagement(
                this,
                this,
                "/Downloads/",
            )
    }

    private fun showRelatedList(files: List<Download>) {
        // The related items arrive complete, so they are wrapped in a single page whose PageInfo
        // is built from fixed values.
        val pagedList = PagedList(PageInfo(0L, "", 0L, 0L), files)
        val detailDownloadFragment =
            DownloadListFragment.newInstance(
                relatedListParams,
                pagedList,
            )
        supportFragmentManager
            .beginTransaction()
            .apply {
                // replace, not add, so each new model swaps out the previous related list instead
                // of stacking fragments.
                replace(R.id.download_related_fragment, detailDownloadFragment)
            }.commit()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        // Enabling the up button supplies the navigation icon that applyThemeColors later reads
        // with !!.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Generic title shown until the download's own title arrives.
        title = getString(R.string.download_home_toolbar_title)
    }

    private fun observeAppBarOffset() {
        binding.appBar.addOnOffsetChangedListener(
            object : AppBarStateChangeListener() {
                override fun onStateChanged(
                    appBarLayout: AppBarLayout,
                    state: Int,
                ) {
                    // The title is shown only in state 1
                    val isVisible = (1 == state)
                    // Any other state clears the title, which keeps it out of the expanded header.
                    title = if (isVisible) viewModel.downloadModel.value?.title else ""
                }
            },
        )
    }

    private fun showMoreDownloads(downloads: List<Download>?) {
        // A null or empty list leaves the container as it was, including a list shown by an
        // earlier model.
        if (!downloads.isNullOrEmpty()) {
            showRelatedList(downloads)
        }
    }

    /**
     * Returns true only when a count request starts for a file available to download, or when an
     * already-downloaded file is handed to the manager and it returns true.
     */
    override fun onDownloadClicked(download: Download): Boolean {
        var consumed = false
        // Without a file name, a FILE type only gets an error toast, while any other type is
        // counted so the count observer can open its link; both return false.
        if (download.fileName == null) {
            if (download.downloadType == DownloadType.FILE) {
                Toast
                    .makeText(
                        applicationContext,
                        getString(R.string.download_error_no_download_file),
                        Toast.LENGTH_SHORT,
                    ).show()
            } else {
                viewModel.countDownload()
            }
            return false
        }

        if (download.fileName!!.downloadStatus == DownloadStatus.AVAILABLE_TO_DOWNLOAD) {
            // Only one download may run at a time across the app, since isDownloading is read from
            // the companion and not from this instance.
            if (!DownloadFileManagement.isDownloading) {
                viewModel.countDownload()
                consumed = true
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        getString(R.string.download_error_one_download_at_time),
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        } else if (download.fileName!!.downloadStatus == DownloadStatus.ALREADY_DOWNLOADED) {
            // Any other status returns false without doing anything.
            consumed = downloadFileManagement.download(download.fileName!!)
        }

        return consumed
    }

    /**
     * A null or empty list hides the component; otherwise it is set up with the groups and the
     * fixed trailing arguments.
     */
    private fun showSmallGroups(download: Download) {
        if (download.smallGroups.isNullOrEmpty()) {
            binding.downloadDetailSmallGroupsComponent.gone()
        } else {
            binding.downloadDetailSmallGroupsComponent.setup(download.smallGroups, null, null, false)
        }
    }

    private fun applyThemeColors() {
        val bgColor = backgroundColor
        val txtColor = textColor

        // Both colours must already exist; the caller sets both together, so this guard only stops
        // a partial state.
        if (bgColor == null || txtColor == null) return

        binding.collapsingToolbar.setContentScrimColor(bgColor)
        binding.appBar.setBackgroundColor(bgColor)
        // Forces full opacity, so a swatch colour such as 0x80FFFFFF becomes 0xFFFFFFFF for the
        // title and icon.
        val oneHundredPercentColor = ColorUtils.setAlphaComponent(txtColor, 255)
        binding.toolbar.setTitleTextColor(oneHundredPercentColor)
        binding.collapsingToolbar.setCollapsedTitleTextColor(oneHundredPercentColor)
        val drawable: Drawable = binding.toolbar.navigationIcon!!
        // MULTIPLY tints the up arrow toward the text colour; the icon is assigned back
        // afterwards.
        drawable.setColorFilter(oneHundredPercentColor, PorterDuff.Mode.MULTIPLY)
        binding.toolbar.navigationIcon = drawable
        binding.toolbarBackground.setBackgroundColor(bgColor)
        binding.toolbarBackground.visibility = View.VISIBLE
        binding.imageBackground.visibility = View.VISIBLE
        binding.appBar.setExpanded(true)
    }

    /**
     * Called before the limit dialog is shown so the model's status reflects the file manager; a
     * null model is skipped.
     */
    override fun attachFileManagementModel() {
        val downloadDetailModel = viewModel.downloadModel.value
        downloadDetailModel?.updateDownloadStatus(downloadFileManagement)
    }
}
