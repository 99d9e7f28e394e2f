// Stand-in for the YouTube Android Player API's initialization result (YouTube is an outside part).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult { SUCCESS, SERVICE_MISSING, INVALID_APPLICATION_SIGNATURE }
