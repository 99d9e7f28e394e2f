package br.com.velrerix.domain.model.subscription

import java.io.Serializable

/** A subscription plan that unlocks a download: [downloads] used of its [limit]. */
data class SubscriptionPlan(val downloads: Long?, val id: Long?, val limit: Long?, val name: String?) : Serializable {
    val title: String? get() = name
}
