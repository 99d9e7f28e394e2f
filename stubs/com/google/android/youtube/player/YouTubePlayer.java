// Stand-in for the YouTube Android Player API's player (YouTube is an outside part): the members
// the live screen calls. YouTubePlayerSupportFragmentX hands out a player that plays nothing.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    /**
     * Only three of the real API's error reasons are listed here, so code that names any other
     * reason will not compile against this stub.
     */
    enum ErrorReason { NETWORK_ERROR, NOT_PLAYABLE, UNKNOWN }

    interface Provider {}

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void setFullscreen(boolean fullscreen);

    void cueVideo(String videoId);

    void play();

    void pause();

    void seekToMillis(int millis);

    boolean isPlaying();

    void release();
}
