/*
 * Reads and writes the SoundCloud access token and its update time through the SessionManager
 * singleton, under two fixed keys; the class keeps no state of its own.
 */
package br.com.velrerix.data.data_sources.user

import session.SessionManager

class SoundCloudTokenStoreImpl : SoundCloudTokenStore {
    override fun getAccessToken(): String {
        return SessionManager.getInstance().getString(PREF_ACCESS_TOKEN, "")
    }

    /**
     * The token and its time are written together, so getAccessUpdateTime reports when the current
     * token was saved.
     */
    override fun saveAccessToken(token: String, updateTime: Long) {
        SessionManager.getInstance().putString(PREF_ACCESS_TOKEN, token)
        SessionManager.getInstance().putLong(PREF_ACCESS_UPDATE_TIME, updateTime)
    }

    override fun getAccessUpdateTime(): Long = SessionManager.getInstance().getLong(PREF_ACCESS_UPDATE_TIME)

    companion object {
        private const val PREF_ACCESS_TOKEN = "br.com.velrerix.user_soundcloud_access_token"
        private const val PREF_ACCESS_UPDATE_TIME = "br.com.velrerix.user_soundcloud_access_update_time"
    }
}
