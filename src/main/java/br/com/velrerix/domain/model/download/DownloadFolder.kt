package br.com.velrerix.domain.model.download

import java.io.Serializable

/** A folder of downloads; [path] is what the list filters by, [total_items] its file count. */
data class DownloadFolder(
    val created_at: String,
    val depth: Int,
    val id: Int,
    val image: String,
    val appImage: String,
    val numchild: Int,
    val path: String,
    val resource_uri: String,
    val title: String,
    val total_items: Int,
    val updated_at: String,
) : Serializable
