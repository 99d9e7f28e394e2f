/*
 * Gson models of a download, its categories and the subscription plans that can limit it. A
 * DownloadResponse can nest further downloads through moreDownloads.
 */
package br.com.velrerix.data.network.model.download

/** A download as the server sends it; [subscriptionPlans] only when the user's plan limits it. */
data class DownloadResponse(
    val id: Int,
    val title: String?,
    val description: String?,
    val image: String?,
    val totalActions: Int?,
    val totalRecords: Int?,
    val isExclusiveContent: Boolean?,
    val fileName: String?,
    val file: String?,
    val downloadType: String?,
    val mainColor: String?,
    val fileExtension: String?,
    val categories: List<DownloadCategoryResponse>?,
    val moreDownloads: List<DownloadResponse>?,
    val subscriptionPlans: List<SubscriptionPlanResponse>?,
    val smallGroupsNames: List<String>?,
)

data class SubscriptionPlanResponse(val downloads: Long?, val id: Long?, val limit: Long?, val name: String?)

/**
 * The element of DownloadService.getDownloadCategories' pages and of each download's categories
 * list.
 */
data class DownloadCategoryResponse(val id: Long, val title: String?, val resourceUri: String?)
