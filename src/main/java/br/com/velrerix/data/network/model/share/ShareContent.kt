package br.com.velrerix.data.network.model.share

/** Asks the server for the share link of a content. */
data class ShareContentRequest(val section: String, val contentId: Int?, val contentName: String?)

/** The server's share link of a content. */
data class ShareContentResponse(val contentId: Int?, val shareUrl: String?, val section: String, val contentName: String?)
