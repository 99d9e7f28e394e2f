// Stand-in for ExoMedia's VideoView (the live stream player is an outside part): it draws no
// video; it holds the address, reports itself prepared once given one, and keeps the play state.
package com.devbrackets.android.exomedia.ui.widget

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import com.devbrackets.android.exomedia.listener.OnPreparedListener

open class VideoView(context: Context) : FrameLayout(context) {
    private var onPreparedListener: OnPreparedListener? = null
    private var controls: VideoControls? = null

    var videoUri: Uri? = null
        private set

    var isPlaying: Boolean = false
        private set

    fun setOnPreparedListener(listener: OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setControls(controls: VideoControls?) {
        this.controls?.let { removeView(it) }
        this.controls = controls
        controls?.let { addView(it) }
    }

    fun setVideoURI(uri: Uri?) {
        videoUri = uri
        if (uri != null) post { onPreparedListener?.onPrepared() }
    }

    fun start() {
        isPlaying = videoUri != null
    }

    fun pause() {
        isPlaying = false
    }

    fun release() {
        isPlaying = false
        videoUri = null
    }
}
