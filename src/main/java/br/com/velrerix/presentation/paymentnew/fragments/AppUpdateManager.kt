package br.com.velrerix.presentation.paymentnew.fragments

import android.app.Activity

/**
 * Checks for a newer version of the app before a payment. In-app updates come from the app store,
 * which this build has none of, so there is never an update to offer.
 */
class AppUpdateManager(private val activity: Activity, private val listener: NewsAdapter) {
    fun check() {
        if (!activity.isFinishing) listener.onUpdateNotAvailable()
    }
}
