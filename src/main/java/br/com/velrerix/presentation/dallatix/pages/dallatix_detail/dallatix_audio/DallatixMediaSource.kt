package br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio

import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixMediaProgress
import br.com.velrerix.domain.model.dallatix.DallatixPlayMedia
import br.com.velrerix.models.player.Media

class DallatixMediaSource(
    val dallatix: Dallatix
) {

    private var token = ""

    /**
     * Getters read the dallatix and token on each access, so a later updateToken also changes media
     * already created. A missing title or stream URL becomes an empty string.
     */
    fun createMedia(): Media = object : Media {
        override val resource: String
            get() = dallatix.streamUrl ?: ""

        override val title: String
            get() = dallatix.title ?: ""

        override val token: String
            get() = "OAuth ${this@DallatixMediaSource.token}"

        // Equality ignores the token, so a token refresh does not make the media count as
        // different.
        override fun equals(other: Any?): Boolean {
            val otherMedia = other as Media?
            return title == otherMedia?.title && resource == otherMedia?.resource
        }
    }

    fun getMediaProgress(mediaType: DallatixPlayMedia): DallatixMediaProgress? {
        return dallatix.getMediaProgress(mediaType)
    }

    /**
     * Null and whitespace-only URLs both count as absent.
     */
    fun hasStreamUrl(): Boolean = !dallatix.streamUrl.isNullOrBlank()

    fun updateToken(token: String) {
        this.token = token
    }
}
