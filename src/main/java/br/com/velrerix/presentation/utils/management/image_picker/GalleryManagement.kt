/*
 * Asks for storage permissions and, once they are granted, opens the system document picker
 * filtered to images. The picked document arrives in the host activity's result under request code
 * 98, and the host must forward it to ImagePicker.onGalleryResult. A rationale dialog handles the
 * rationale case, and snackbars report denial and never-ask-again.
 */
package br.com.velrerix.presentation.utils.management.image_picker

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import br.com.velrerix.comevangmissaocristo.R
import presentation.helpers.DialogFactory
import presentation.helpers.SnackbarUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

class GalleryManagement(private val activity: FragmentActivity) {

    val showGallery: PermissionsRequester = activity.constructPermissionsRequest(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        onShowRationale = ::onExternalStorageShowRationale,
        onPermissionDenied = ::onExternalStorageDenied,
        onNeverAskAgain = ::onExternalStorageNeverAskAgain
    ) {
        // ACTION_OPEN_DOCUMENT returns a document URI whose grant can be made persistable. That is
        // what lets onGalleryResult call takePersistableUriPermission.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // The persistable flag lets the returned grant outlive the current activity once it is
        // taken.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        // 98 is the request code of the gallery result
        activity.startActivityForResult(intent, 98)
    }

    private fun onExternalStorageDenied() {
        SnackbarUtils.showSnackbar(activity, R.string.request_permission_read_external_storage_denied)
    }

    private fun onExternalStorageShowRationale(request: PermissionRequest) {
        // The listener placed before the no label cancels the request. The one placed before the
        // yes label resumes it.
        DialogFactory.createConfirmDialog(
            activity,
            activity.getString(R.string.label_confirm),
            activity.getString(R.string.request_permission_read_external_storage_rationale),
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

    private fun onExternalStorageNeverAskAgain() {
        SnackbarUtils.showSnackbar(activity, R.string.request_permission_read_external_storage_never_ask)
    }
}
