/*
 * Callback a search row invokes with its Search entry when tapped.
 */
package br.com.velrerix.presentation.search

import br.com.velrerix.domain.model.search.Search

interface SearchItemListener {

    fun onItemClick(entity: Search)
}
