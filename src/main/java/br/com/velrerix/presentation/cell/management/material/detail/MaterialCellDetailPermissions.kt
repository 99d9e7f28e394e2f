/*
 * Runs the storage permission flow for the material cell detail screen. A check starts the
 * download at once, shows a rationale, or asks the system. The result handler later either starts
 * the download or shows a denial message.
 */
package br.com.velrerix.presentation.cell.management.material.detail

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

val STORAGE_PERMISSIONS = arrayOf(
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

fun MaterialCellDetailActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        startDownload()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
        showPermissionRationale(MaterialCellPermissionRequest(this))
    } else {
        // 1 is the request code of the storage permission request
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1)
    }
}

fun MaterialCellDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        1 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startDownload()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                showPermissionNeverAskAgain()
            } else {
                showPermissionDenied()
            }
        }
    }
}
