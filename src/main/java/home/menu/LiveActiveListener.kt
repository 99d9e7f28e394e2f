/*
 * Declares the contract for reading and toggling a shared observable active flag.
 */
package home.menu

import androidx.lifecycle.LiveData

interface LiveActiveListener {
    fun getLiveActive(): LiveData<Boolean>
    fun setLiveActive(isActive: Boolean)
}
