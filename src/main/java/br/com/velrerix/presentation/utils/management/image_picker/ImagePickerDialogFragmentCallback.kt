/*
 * Click events from the picker sheet's camera, gallery and remove buttons.
 */
package br.com.velrerix.presentation.utils.management.image_picker

interface ImagePickerDialogFragmentCallback {

    fun onCameraClick()

    fun onGalleryClick()

    fun onRemoveClick()
}
