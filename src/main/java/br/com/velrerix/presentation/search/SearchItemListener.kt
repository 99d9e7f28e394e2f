package br.com.velrerix.presentation.search

import entity.Search

interface SearchItemListener {

    /**
     * Receives the Search entry of the row the user tapped.
     */
    fun onItemClick(entity: Search)
}
