/*
 * Keeps recent download search queries as suggestions. AUTHORITY must match this provider's
 * manifest declaration, and the mode records queries only.
 */
package br.com.velrerix.presentation.download.fragments.download_search

import android.content.SearchRecentSuggestionsProvider

class DownloadSearchProvider : SearchRecentSuggestionsProvider() {
    init {
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES)
    }

    companion object {
        const val AUTHORITY = "br.com.velrerix.presentation.download.fragments.download_search.DownloadSearchProvider"
    }
}
