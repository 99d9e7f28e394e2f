// Stand-in for ExoMedia's OnPreparedListener (the live stream player is an outside part).
package com.devbrackets.android.exomedia.listener

fun interface OnPreparedListener {
    fun onPrepared()
}
