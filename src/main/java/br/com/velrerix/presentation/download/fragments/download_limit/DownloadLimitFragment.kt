/*
 * Shows a download's subscription plans as radio buttons in a bottom sheet, with a progress bar of
 * downloads used against the selected plan's limit, and carries out the download once the shared
 * view model counts it. onCreateView reads the Download from the "DOWNLOAD" argument, then
 * onViewCreated loads it into the view model, preselects the first plan, builds the buttons and
 * attaches observers and listeners in that order. A successful count hands FILE downloads to
 * DownloadFileManagement and opens other downloads as a link. Host callbacks are forwarded to the
 * optional listener.
 */
package br.com.velrerix.presentation.download.fragments.download_limit

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadType
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileHost
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement
import app.ui.model.Response
import base.BaseBottomSheetFragment
import br.com.velrerix.databinding.FragmentDownloadLimitBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DownloadLimitFragment() : BaseBottomSheetFragment(), DownloadFileHost {

    /**
     * Only the secondary constructor sets this, so if the system recreates the fragment through
     * the no-arg constructor it stays null and forwarding does nothing.
     */
    private var listener: DownloadFileHost? = null

    constructor(listener: DownloadFileHost?) : this() {
        this.listener = listener
    }

    private val viewModel: DownloadLimitViewModel by sharedViewModel()
    private lateinit var binding: FragmentDownloadLimitBinding
    private var download: Download? = null
    private var fileManagement: DownloadFileManagement? = null
    /**
     * Lets setDownload run before the view exists: it then only stores the download, and
     * onViewCreated loads it later.
     */
    private var isViewCreated = false

    /**
     * The shared view model's LiveData hands its last state to a newly attached observer, so
     * states are ignored unless requestDownloadLimit has started a request.
     */
    private var isRequestPending = false

    private fun onResourceChanged(response: Response) {
        if (!isRequestPending) return

        when (response.status) {
            Status.SUCCESS -> {
                // Cleared before acting, so a repeated SUCCESS emission does not start the
                // download or open the link again.
                isRequestPending = false
                val download = response.data as Download?
                val file = download?.file
                file?.let {
                    // The branch follows this fragment's download type, not the type of the
                    // download in the response.
                    val downloadType = this.download?.downloadType

                    if (downloadType == DownloadType.FILE) {
                        fileManagement?.downloadFile(it)
                    } else {
                        var uri = it.uri
                            ?: throw IllegalArgumentException("Required value was null.")

                        // Links without a scheme are opened as https
                        if (!URLUtil.isNetworkUrl(uri)) {
                            uri = "https://$uri"
                        }

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(uri)
                        startActivity(intent)

                        dismiss()
                    }
                }

                binding.buttonDownload.isClickable = true
            }
            Status.LOADING -> {
                binding.buttonDownload.text =
                    getString(R.string.download_detail_button_text_downloading)
                binding.buttonDownload.isClickable = false
            }
            Status.ERROR -> {
                isRequestPending = false
                // The message may be null if the response carries no error.
                Toast.makeText(context, response.error?.message, Toast.LENGTH_SHORT).show()
                binding.buttonDownload.isClickable = true
                binding.buttonDownload.text =
                    getString(R.string.download_file_label)
            }
            else -> Unit
        }
    }
    private val countDownloadResourceObserver = Observer<Response> {
        onResourceChanged(it)
    }

    private fun onPlanChecked(group: RadioGroup, checkedId: Int) {
        viewModel.selectPlan(checkedId)
    }

    private fun setupPlans() {
        download?.subscriptionsList.orEmpty().forEach {
            val radioButton = RadioButton(this.requireContext())
            radioButton.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The plan id becomes the view id, so the checkedId passed to onPlanChecked is the
            // plan id; a null id throws here.
            radioButton.id = it.id!!.toInt()
            radioButton.text = it.title
            binding.radioGroupPlans.addView(radioButton)
        }

        // Falls back to 0 when there are no plans. The change listener is attached only later in
        // setupListeners, so this call does not reach selectPlan, which is why onViewCreated
        // selects the plan itself.
        binding.radioGroupPlans.check(download?.subscriptionsList?.firstOrNull()?.id?.toInt() ?: 0)
    }

    fun requestDownloadLimit() {
        // Set before the call so the states it produces get past the gate in onResourceChanged.
        isRequestPending = true
        viewModel.countDownload()
    }

    fun setDownload(download: Download) {
        this.download = download
        if (isViewCreated) {
            viewModel.loadDownload(download)
        }
    }

    private fun setupFileManagement() {
        // This fragment is passed as the host, so the manager's onConfirmed and onCancelled calls
        // come back through the overrides below.
        fileManagement = DownloadFileManagement(requireActivity(), this, "/Downloads/")
    }

    companion object {
        fun newInstance(download: Download, listener: DownloadFileHost?): DownloadLimitFragment {
            val args = bundleOf(
                "DOWNLOAD" to download
            )

            val fragment = DownloadLimitFragment(listener)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_download_limit,
            container,
            false
        )

        binding.setFragment(this)
        binding.setViewModel(viewModel)
        // Lets the binding observe the view model's LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner

        arguments?.let {
            download = it.getParcelable("DOWNLOAD")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isViewCreated = true

        download?.let {
            viewModel.loadDownload(it)

            val subscriptionsList = it.subscriptionsList
            if (!subscriptionsList.isNullOrEmpty()) {
                viewModel.selectPlan(subscriptionsList.firstOrNull()?.id?.toInt() ?: 0)
            }
        }

        setupFileManagement()
        setupPlans()
        setupObservers()
        setupListeners()
    }

    private fun setupObservers() {
        viewModel.countDownloadState.observe(viewLifecycleOwner, countDownloadResourceObserver)

        val selectedPlan = viewModel.selectedPlan
        selectedPlan.observe(viewLifecycleOwner) {
            // Percent used, for example 3 downloads with a limit of 10 gives 30; a limit of 0
            // shows 0, and a null downloads or limit throws.
            binding.progressDownloads.progress = if (it.limit == 0L) {
                (0)
            } else {
                ((it.downloads!! * 100) / it.limit!!).toInt()
            }
        }
    }

    override fun onCancelled() {
        listener?.onCancelled()
    }

    override fun onConfirmed() {
        listener?.onConfirmed()
        // Confirmation closes the sheet, while onCancelled leaves it open.
        dismiss()
    }

    private fun setupListeners() {
        binding.radioGroupPlans.setOnCheckedChangeListener { group, checkedId ->
            onPlanChecked(group, checkedId)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs when the sheet is cancelled, for example by back or a tap outside, and reports it
        // as a cancellation.
        listener?.onCancelled()
        super.onCancel(dialog)
    }
}
