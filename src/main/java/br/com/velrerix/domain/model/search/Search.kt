package br.com.velrerix.domain.model.search

/** The lists whose searches are kept. */
enum class SearchType { PREACHES, DOWNLOADS }

/** A search the user made, kept for the recent-searches list. */
data class Search(val text: String, val type: SearchType, val extra: String? = null)
