/*
 * Receives the URI of a successfully cropped image from CropManagement.
 */
package br.com.velrerix.presentation.utils.management.image_picker

import android.net.Uri

interface CropManagementCallback {

    fun onImageCropped(uri: Uri)
}
