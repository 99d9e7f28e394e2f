/*
 * Gson maps the "share_url" JSON field to a nullable share URL.
 */
package br.com.velrerix.models.smallgroup

import com.google.gson.annotations.SerializedName

data class SmallGroupFileResponse(
    @SerializedName("share_url") val shareUrl: String?
)
