/*
 * Combines the camera, gallery and crop helpers behind one ImagePickerListener. showCamera,
 * showGallery and pickImage start the permission-gated pickers. The host activity must forward
 * each result to onCameraResult, onGalleryResult or onCropResult. Depending on cropCamera and
 * cropGallery, an image is either sent through CropManagement, which calls back onImageCropped, or
 * handed straight to the listener. imageUri keeps the last chosen URI until cancel clears it.
 */
package br.com.velrerix.presentation.utils.management.image_picker

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ImagePicker(
        val activity: FragmentActivity,
        private val cropCamera: Boolean,
        private val cropGallery: Boolean,
        private val imagePickerManagementCallback: ImagePickerListener
) : CropManagementCallback {

    /**
     * Null until a pick finishes, and null again after cancel.
     */
    var imageUri: Uri? = null

    private val cameraManagement = CameraManagement(activity)
    private val galleryManagement = GalleryManagement(activity)
    private val cropManagement = CropManagement(activity, this)

    fun showCamera() {
        cameraManagement.showCamera.launch()
    }

    fun showGallery() {
        galleryManagement.showGallery.launch()
    }

    /**
     * Offers camera or gallery in the picker sheet; remove forgets the image picked before.
     */
    fun pickImage() {
        // Declared first so the anonymous callback can dismiss the sheet it belongs to. The
        // variable is assigned before any click can happen.
        var sheet: BottomSheetDialogFragment? = null
        sheet = ImagePickerDialogFragment.newInstance(object : ImagePickerDialogFragmentCallback {
            override fun onCameraClick() = run { sheet?.dismiss(); showCamera() }
            override fun onGalleryClick() = run { sheet?.dismiss(); showGallery() }
            override fun onRemoveClick() = run { sheet?.dismiss(); cancel() }
        })
        sheet.show(activity.supportFragmentManager, "image_picker")
    }

    fun cancel() {
        imageUri = null
    }

    override fun onImageCropped(uri: Uri) {
        imageUri = uri
        // The listener gets only the path part of the URI, or an empty string when there is none.
        imagePickerManagementCallback.onImageSelected(uri.path ?: "")
    }

    fun onCropResult(resultCode: Int, data: Intent?) {
        cropManagement.handleCropResult(resultCode, data)
    }

    fun onCameraResult(data: Intent?) {
        // The result intent is ignored, because the photo was written to the URI stored at launch.
        // If no capture was ever launched, nothing happens.
        this.cameraManagement.photoUri?.let { uri ->
            if (cropCamera) {
                cropManagement.startCrop(uri)
            } else {
                imageUri = uri
                imagePickerManagementCallback.onImageSelected(uri.path ?: "")
            }
        }
    }

    fun onGalleryResult(data: Intent?) {
        data?.let {
            val uri = it.data
            // Only the read bit of the returned flags is kept for the persistable grant.
            val takeFlags = it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Keep read access to the picked document
            uri?.let { imageUri ->
                activity.contentResolver.takePersistableUriPermission(imageUri, takeFlags)
            }

            // In the direct branch, a result without a data URI reaches the listener as an empty
            // path.
            if (cropGallery) {
                cropManagement.startCrop(uri)
            } else {
                imageUri = uri
                imagePickerManagementCallback.onImageSelected(uri?.path ?: "")
            }
        }
    }
}
