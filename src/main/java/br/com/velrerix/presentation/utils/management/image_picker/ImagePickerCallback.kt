package br.com.velrerix.presentation.utils.management.image_picker

/**
 * A screen that changes a photo through the image picker: the picked (and cropped) image reaches
 * [onPhotoSelected].
 */
interface ImagePickerCallback : ImagePickerListener {
    fun openPhotoPicker()

    fun resetImagePicker()

    fun onPhotoSelected(path: String)

    fun dismissBottomSheet()

    fun releaseImagePicker()

    override fun onImageSelected(path: String) = onPhotoSelected(path)
}
