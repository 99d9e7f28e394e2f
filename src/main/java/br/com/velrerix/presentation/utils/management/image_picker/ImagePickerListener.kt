package br.com.velrerix.presentation.utils.management.image_picker

/**
 * Receives the chosen image's URI path, which may be empty when absent.
 */
interface ImagePickerListener {

    fun onImageSelected(path: String)
}
