/*
 * Wraps one Search entry so a row's layout can bind to it.
 */
package br.com.velrerix.presentation.search

import br.com.velrerix.domain.model.search.Search

class SearchItem constructor(
    val entity: Search
)
