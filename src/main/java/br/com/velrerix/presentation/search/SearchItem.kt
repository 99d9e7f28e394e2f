package br.com.velrerix.presentation.search

import entity.Search

/**
 * Wraps a Search entry as the item layout's binding variable.
 */
class SearchItem constructor(
    val entity: Search
)
