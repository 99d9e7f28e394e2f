package br.com.velrerix.data.data_sources.user

/**
 * Stores the SoundCloud access token and the time it was last updated.
 */
interface SoundCloudTokenStore {
    fun getAccessToken(): String
    /**
     * Callers supply the update time; the store does not compute it.
     */
    fun saveAccessToken(token: String, updateTime: Long)
    fun getAccessUpdateTime(): Long
}
