// Stand-in for the media player (the audio stream and the video/YouTube player are devices outside the
// project): it "plays" a media of a fixed length, one second of play per second of the main looper's
// clock, so that the screens' own logic (status, position, saved progress) runs. It plays no sound or
// picture. A media without an address, or a stream token with nothing after its scheme, fails to prepare.
package stubs.player

import android.os.Handler
import android.os.Looper

class StandInMediaPlayer(private val listener: Listener) {
    interface Listener {
        fun onPrepared(durationSeconds: Int)

        fun onFailed()

        fun onPosition(seconds: Int)

        fun onEnded()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            position += 1
            listener.onPosition(position)
            if (position >= duration) {
                playing = false
                listener.onEnded()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    var duration = 0
        private set
    var position = 0
        private set
    var playing = false
        private set
    private var prepared = false

    /** Loads [resource] and stands at [startAt] seconds (a finished media starts again). */
    fun prepare(resource: String, token: String?, startAt: Int) {
        release()
        if (resource.isBlank() || (token != null && token.substringAfter(' ', "").isBlank())) {
            handler.post { listener.onFailed() }
            return
        }
        duration = MEDIA_SECONDS
        position = startAt.takeIf { it in 0 until duration } ?: 0
        prepared = true
        handler.post {
            listener.onPrepared(duration)
            listener.onPosition(position)
        }
    }

    fun play() {
        if (!prepared || playing) return
        playing = true
        handler.postDelayed(tick, 1000)
    }

    fun pause() {
        playing = false
        handler.removeCallbacks(tick)
    }

    fun seekBy(seconds: Int) {
        if (!prepared) return
        position = (position + seconds).coerceIn(0, duration)
        listener.onPosition(position)
    }

    fun release() {
        pause()
        prepared = false
    }

    companion object {
        /** Every media the stand-in plays lasts 30 minutes. */
        const val MEDIA_SECONDS = 1800
    }
}
