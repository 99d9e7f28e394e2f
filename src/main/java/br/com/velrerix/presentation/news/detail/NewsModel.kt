/*
 * An immutable news item for the detail screen; copy() produces its enriched versions.
 */
package br.com.velrerix.presentation.news.detail

import br.com.velrerix.domain.model.smallgroup.SmallGroup

data class NewsModel(
    val id: Int,
    val title: String,
    val image: String,
    val contentUrl: String,
    val smallGroups: List<SmallGroup>?
)
