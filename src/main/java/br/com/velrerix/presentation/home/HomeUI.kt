package br.com.velrerix.presentation.home

/** Which sections of the home have something to show. */
data class HomeUI(
    val hasBanners: Boolean,
    val hasNews: Boolean,
    val hasMoreNews: Boolean,
    val hasLiveNow: Boolean,
    val hasHighlightDallatix: Boolean,
    val hasLatestPreaches: Boolean,
)
