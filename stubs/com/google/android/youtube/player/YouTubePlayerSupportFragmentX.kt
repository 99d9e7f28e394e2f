// Stand-in for the YouTube player fragment (YouTube is an outside part): a blank view whose
// player cues and plays nothing but reports the calls back to the listeners it is given, so the
// live screen's own player logic runs.
package com.google.android.youtube.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragmentX : Fragment() {
    private var listener: YouTubePlayer.OnInitializedListener? = null

    /** The player in use; null until the fragment is created. */
    var player: YouTubePlayer? = null
        private set

    /**
     * Unlike the real fragment, this ignores the key and starts nothing: the listener hears of
     * success only in onViewCreated, so it must be set before the view is created, and failure is
     * never reported.
     */
    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(0xFF000000.toInt()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val player = StandInPlayer().also { player = it }
        // The provider is null here, whereas the real fragment passes itself as the provider.
        listener?.onInitializationSuccess(null, player, savedInstanceState != null)
    }

    private class StandInPlayer : YouTubePlayer {
        private var playback: YouTubePlayer.PlaybackEventListener? = null
        private var state: YouTubePlayer.PlayerStateChangeListener? = null
        private var videoId: String? = null
        private var playing = false

        override fun setPlaybackEventListener(listener: YouTubePlayer.PlaybackEventListener?) { playback = listener }
        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener?) { state = listener }
        override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle?) {}
        override fun setFullscreenControlFlags(flags: Int) {}
        override fun setFullscreen(fullscreen: Boolean) {}
        override fun seekToMillis(millis: Int) { playback?.onSeekTo(millis) }
        override fun isPlaying() = playing
        override fun release() { playing = false }

        override fun cueVideo(videoId: String?) {
            this.videoId = videoId
            state?.onLoading()
            state?.onLoaded(videoId)
        }

        override fun play() {
            if (videoId == null || playing) return
            playing = true
            playback?.onPlaying()
        }

        override fun pause() {
            if (!playing) return
            playing = false
            playback?.onPaused()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = YouTubePlayerSupportFragmentX()
    }
}
