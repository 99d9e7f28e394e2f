/*
 * Wraps a photo path and names it IMG_ plus a second-resolution timestamp taken once at
 * construction, then .png.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.upload_documents

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhotoFile(val path: String) {
    private fun createTimestamp(): String {
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT)
            .format(Date())
    }

    val fileName = "IMG_${createTimestamp()}.png"
}
