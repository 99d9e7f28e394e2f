/*
 * Asks for camera and storage permissions and, once they are granted, starts an image-capture
 * activity that writes into a new file shared through a FileProvider URI. The URI is kept in
 * photoUri before the launch, so the result handler can find the photo when the result comes back
 * under request code 99. Calling showCamera.launch() starts the permission flow, and the capture
 * runs only after that flow succeeds. A rationale dialog handles the rationale case, and snackbars
 * report denial and never-ask-again.
 */
package br.com.velrerix.presentation.utils.management.image_picker

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import br.com.velrerix.comevangmissaocristo.R
import presentation.helpers.DialogFactory
import presentation.helpers.FileBase64Encoder
import presentation.helpers.SnackbarUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest
import java.io.File
import java.io.IOException

class CameraManagement(private val activity: FragmentActivity) {

    /**
     * Holds the output URI of the most recent launch. Nothing clears it on cancel or failure, so
     * it can still point at an earlier file.
     */
    var photoUri: Uri? = null
        private set

    /**
     * The trailing lambda runs only after all three permissions are granted. The named callbacks
     * cover the other outcomes.
     */
    val showCamera: PermissionsRequester = activity.constructPermissionsRequest(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        onShowRationale = ::onCameraShowRationale,
        onPermissionDenied = ::onCameraDenied,
        onNeverAskAgain = ::onCameraNeverAskAgain
    ) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // When no app can handle image capture, resolveActivity returns null and nothing happens,
        // with no message to the user.
        takePictureIntent.resolveActivity(activity.packageManager)?.also {
            try {
                val photoFile: File = FileBase64Encoder.createImageFile(activity.applicationContext)

                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                photoUri = FileProvider.getUriForFile(
                    activity.applicationContext,
                    "br.com.velrerix.comevangmissaocristo.provider",
                    photoFile
                )

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                // Older versions only grant write access to the output URI through the clip data
                if (Build.VERSION.SDK_INT <= 21) {
                    takePictureIntent.clipData = ClipData.newRawUri("", photoUri)
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }

                // 99 is the request code of the camera result
                activity.startActivityForResult(takePictureIntent, 99)
            } catch (ex: IOException) {
                // If the file cannot be created, photoUri keeps its old value and no capture is
                // started.
                ex.printStackTrace()
            }
        }
    }

    private fun onCameraDenied() {
        SnackbarUtils.showSnackbar(activity, R.string.request_permission_camera_denied)
    }

    private fun onCameraShowRationale(request: PermissionRequest) {
        // Each listener is passed just before a label. The first listener cancels the permission
        // request. The second resumes it, so the system prompt appears.
        DialogFactory.createConfirmDialog(
            activity,
            activity.getString(R.string.label_confirm),
            activity.getString(R.string.request_permission_camera_rationale),
            { dialog, _ ->
                dialog.dismiss()
                request.cancel()
            },
            activity.getString(R.string.label_no),
            { dialog, _ ->
                dialog.dismiss()
                request.proceed()
            },
            activity.getString(R.string.label_yes)
        ).show()
    }

    private fun onCameraNeverAskAgain() {
        SnackbarUtils.showSnackbar(activity, R.string.request_permission_camera_never_ask)
    }
}
