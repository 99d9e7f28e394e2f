package br.com.velrerix.data.network.util

import retrofit2.Call

object CallUtils {
    /** Cancels a call that may not have been made. */
    fun cancel(call: Call<*>?) {
        call?.cancel()
    }
}
