/*
 * Holds the detail activity weakly so a pending rationale can later resume the storage request or
 * report denial, doing nothing once the activity is gone.
 */
package br.com.velrerix.presentation.cell.management.material.detail

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest

import java.lang.ref.WeakReference

class MaterialCellPermissionRequest(target: MaterialCellDetailActivity) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        activityRef.get()?.let {
            ActivityCompat.requestPermissions(it, STORAGE_PERMISSIONS, 1)
        }
    }

    override fun cancel() {
        activityRef.get()?.showPermissionDenied()
    }
}
