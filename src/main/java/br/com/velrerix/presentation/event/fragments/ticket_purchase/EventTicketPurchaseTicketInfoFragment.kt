/*
 * Shows one custom view per ticket purchase model and lets each one attach a file, either from the
 * camera or from storage, which is then uploaded through the shared view model. When a custom view
 * asks for file options, the fragment stores that view's field model in fileModel, builds a new
 * FileChooser, checks storage permission and offers a camera-or-file dialog. The chosen or
 * photographed Uri goes back to the FileChooser in onActivityResult, and its onFileDownloaded
 * callback starts viewModel.uploadFile on success. Upload states observed from the view model are
 * pushed into the stored fileModel, so only the last field that opened the chooser receives them.
 */
package br.com.velrerix.presentation.event.fragments.ticket_purchase

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import br.com.velrerix.comevangmissaocristo.BuildConfig
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.model.EventTicketInfoFieldFileModel
import br.com.velrerix.presentation.event.model.UploadedFileResult
import br.com.velrerix.presentation.event.pages.ticket_purchase.EventTicketPurchaseViewModel
import br.com.velrerix.presentation.event.pages.ticket_purchase.custom_views.EventTicketPurchaseTicketCustomView
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.databinding.EventTicketPurchaseTicketInfoBinding
import filechooser.FileChooser
import filechooser.FileChooserListener
import presentation.helpers.DialogFactory
import presentation.helpers.FileBase64Encoder
import presentation.helpers.SnackbarUtils
import java.io.IOException
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.ui.model.Response2
import upload.UploadResponse

class EventTicketPurchaseTicketInfoFragment : Fragment(), FileChooserListener {
    private lateinit var binding: EventTicketPurchaseTicketInfoBinding
    /**
     * Set in openCamera before the camera is launched, and read when the camera result arrives,
     * because the photo is written to this Uri rather than returned in the result Intent.
     */
    private lateinit var tookPhotoUri: Uri
    /**
     * Both are replaced each time a field asks for file options, so callbacks and upload results
     * always target the most recent field.
     */
    private var fileChooser: FileChooser? = null
    private var fileModel: EventTicketInfoFieldFileModel? = null

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so other fragments of the
     * purchase flow see the same purchase models and upload state.
     */
    private val viewModel: EventTicketPurchaseViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventTicketPurchaseTicketInfoBinding.inflate(inflater)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell camera, file
     * picker and permission results apart.
     */
    companion object {
        private const val REQUEST_CODE_PICK_FROM_CAMERA = 97
        private const val REQUEST_CODE_PICK_IMAGE_STORAGE = 98
        private const val REQUEST_CODE_PICK_FROM_FILE = 99
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTickets()
        bindUpload()
    }

    private fun setupTickets() {
        // Each emission rebuilds the list from scratch, and clearing the container first keeps
        // ticket views from being duplicated.
        viewModel.purchaseModels.observe(viewLifecycleOwner, Observer { models ->
            binding.ticketsContainer.removeAllViews()

            models.forEach {
                val view = EventTicketPurchaseTicketCustomView(viewLifecycleOwner, requireContext())
                view.setEventTicketModel(it)
                // Passing a function reference lets a tap inside the custom view call back with
                // that view's own field model.
                view.setOpenFileOptionsFunc(::checkExternalStoragePermissionAndOpenChoose)
                binding.ticketsContainer.addView(view)
            }
        })
    }

    override fun onDownloadStarted() = Unit

    override fun onProgress(progress: Int) = Unit

    override fun onDownloadCancelled() = Unit

    /**
     * FileChooser calls this after handleResult. The chooser is released whether the result
     * succeeded or failed.
     */
    override fun onFileDownloaded(
        url: String?,
        isDownloading: Boolean,
        isCancelled: Boolean,
        isSuccess: Boolean,
        errorMessage: String?
    ) {
        if (isSuccess) {
            // A null url becomes an empty string before it reaches the view model.
            uploadFile(url.orEmpty())
        } else {
            SnackbarUtils.showMessage(requireActivity(), getString(R.string.signing_up_event_fill_form_ticket_error_downloading_file))
        }

        fileChooser?.release(requireContext())
    }

    private fun uploadFile(url: String) {
        viewModel.uploadFile(url)
    }

    private fun bindUpload() {
        // If no field has opened the chooser, fileModel is null and every status is ignored. A
        // SUCCESS whose data is not an UploadResponse also leaves the model unchanged.
        viewModel.uploadResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    (it.data as? UploadResponse)?.let { response ->
                        fileModel?.setResponse(Response2.success(UploadedFileResult(response)))
                    }
                }
                // A missing error is replaced by a plain Throwable, so the field still gets an
                // error state.
                Status.ERROR -> fileModel?.setResponse(Response2.error(it.error ?: Throwable()))
                Status.LOADING -> fileModel?.setResponse(Response2.loading())
                Status.EMPTY_RESPONSE -> fileModel?.setResponse(Response2.empty())
                else -> Unit
            }
        }
    }

    /**
     * fileModel is stored before the permission check so that onRequestPermissionsResult can
     * reopen the picker for the same field.
     */
    private fun checkExternalStoragePermissionAndOpenChoose(eventTicketInfoFieldFileModel: EventTicketInfoFieldFileModel) {
        fileModel = eventTicketInfoFieldFileModel
        fileChooser = FileChooser(requireContext(), this, requireActivity())

        // Without permission, hasStoragePermission requests it and returns false, so no dialog
        // appears. A later grant goes straight to the file picker and skips the camera option.
        if (hasStoragePermission()) {
            // Option index 0 opens the camera, and any other index opens the file picker.
            DialogFactory.createListDialog(requireContext(),
                getString(R.string.update_register_dialog_pick_image_title),
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                getString(R.string.label_cancel),
                R.array.update_register_dialog_pick_image_options,
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == 0) openCamera() else openFilePicker(eventTicketInfoFieldFileModel)
                }).show()
        }
    }

    private fun hasStoragePermission(): Boolean {
        var result = true

        // -1 is the value of PackageManager.PERMISSION_DENIED. Only the write permission is
        // checked, but both write and read are requested.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
            result = false

            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_PICK_IMAGE_STORAGE
            )
        }

        return result
    }

    private fun showNeverAskStoragePermissionMessage() {
        SnackbarUtils.showMessageRes(requireActivity(), R.string.request_permission_read_external_storage_never_ask)
    }

    private fun showDeniedStoragePermissionMessage() {
        SnackbarUtils.showMessageRes(requireActivity(), R.string.request_permission_read_external_storage_denied)
    }

    private fun openFilePicker(eventTicketInfoFieldFileModel: EventTicketInfoFieldFileModel) {
        // A field whose upload already succeeded does not reopen the picker.
        if (eventTicketInfoFieldFileModel.response.value?.status == Status.SUCCESS) return

        val intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)
        }
        // The action is overwritten to GET_CONTENT, while the MediaStore Uri chosen above stays as
        // the Intent data and the allowed MIME types are passed as an extra.
        intent.action = Intent.ACTION_GET_CONTENT
        intent.putExtra(Intent.EXTRA_MIME_TYPES, eventTicketInfoFieldFileModel.getAllowedMimeTypes())
        intent.putExtra("return-data", true)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // If no installed app can handle the Intent, nothing is started and no message is shown.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivityForResult(intent, REQUEST_CODE_PICK_FROM_FILE)
        }
    }


    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra("return-data", true)

        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            try {
                // Creates an image file and exposes it through the app's FileProvider authority,
                // APPLICATION_ID plus ".provider". EXTRA_OUTPUT then points the camera at it.
                val fileUri = FileProvider.getUriForFile(
                    requireContext(),
                    BuildConfig.APPLICATION_ID + ".provider",
                    FileBase64Encoder.createImageFile(requireContext())
                ).apply {
                    tookPhotoUri = this
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                // On Lollipop and older, the Uri is also attached as ClipData with a write grant
                // so the camera app is allowed to write to it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    intent.clipData = ClipData.newRawUri("", tookPhotoUri)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                startActivityForResult(intent, REQUEST_CODE_PICK_FROM_CAMERA)
            } catch (e: IOException) {
                e.printStackTrace()
                SnackbarUtils.showMessage(requireActivity(), getString(R.string.signing_up_event_fill_form_ticket_error_downloading_file))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picked files come from the returned Intent's data, and camera results use the stored
        // tookPhotoUri. Cancelled results for either request are ignored.
        if (requestCode == REQUEST_CODE_PICK_FROM_FILE && resultCode == Activity.RESULT_OK) {
            data?.let {
                fileChooser!!.handleResult(it.data, Build.VERSION.SDK_INT)
            }
        } else if (requestCode == REQUEST_CODE_PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            fileChooser!!.handleResult(tookPhotoUri, Build.VERSION.SDK_INT)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE_STORAGE) {
            // Only the first grant result, for the write permission requested first, is checked.
            // An empty array falls into the denied branch: a true rationale shows the denied
            // message, and false shows the never-ask message.
            when (grantResults.firstOrNull()) {
                PackageManager.PERMISSION_GRANTED ->
                    fileModel?.let { openFilePicker(it) }
                else ->
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showDeniedStoragePermissionMessage()
                    } else {
                        showNeverAskStoragePermissionMessage()
                    }
            }
        }
    }
}
