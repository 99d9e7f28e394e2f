package br.com.velrerix.presentation.cell.management.material.detail

import ci.c_2

val STORAGE_PERMISSIONS = arrayOf(
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

/**
 * There are three outcomes: download now, show a rationale, or request with code 1.
 */
fun MaterialCellDetailActivity.requestStoragePermissions() {
    if (c_2.b(this, *STORAGE_PERMISSIONS)) {
        startDownload()
    } else if (c_2.d(this, *STORAGE_PERMISSIONS)) {
        showPermissionRationale(MaterialCellPermissionRequest(this))
    } else {
        // 1 is the request code of the storage permission request
        a1.b_2.v(this, STORAGE_PERMISSIONS, 1)
    }
}

fun MaterialCellDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // This matches code 1 from requestStoragePermissions; any other code is ignored.
        1 -> {
            if (c_2.f(*grantResults)) {
                startDownload()
            } else if (!c_2.d(this, *STORAGE_PERMISSIONS)) {
                showPermissionNeverAskAgain()
            } else {
                showPermissionDenied()
            }
        }
    }
}
