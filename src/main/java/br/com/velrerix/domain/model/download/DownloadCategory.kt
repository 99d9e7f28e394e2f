/*
 * The category type listed by both downloads and preaches.
 */
package br.com.velrerix.domain.model.download

import java.io.Serializable

data class DownloadCategory(val id: Long, val title: String?, val resourceUri: String?) : Serializable
