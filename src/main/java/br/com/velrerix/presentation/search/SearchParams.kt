/*
 * Carries the search type to load and the listener for row taps.
 */
package br.com.velrerix.presentation.search

import br.com.velrerix.domain.model.search.SearchType

class SearchParams(
    val searchType: SearchType,
    val searchItemListener: SearchItemListener
)
