package br.com.velrerix.presentation.cell.management.material.detail

import ci.b_2

import java.lang.ref.WeakReference

class MaterialCellPermissionRequest(target: MaterialCellDetailActivity) : b_2 {
    /**
     * A weak reference keeps the activity from being held. If the activity is gone, both callbacks
     * do nothing.
     */
    private val activityRef = WeakReference(target)

    override fun a() {
        activityRef.get()?.let {
            a1.b_2.v(it, STORAGE_PERMISSIONS, 1)
        }
    }

    override fun cancel() {
        activityRef.get()?.showPermissionDenied()
    }
}
