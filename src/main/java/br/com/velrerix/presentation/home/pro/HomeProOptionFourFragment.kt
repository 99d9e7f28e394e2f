package br.com.velrerix.presentation.home.pro

/** The home's fourth tab: the "more" menu, which a build may replace through createOptionFourFragment. */
class HomeProOptionFourFragment : HomeProMoreFragment() {
    companion object {
        fun newInstance() = HomeProOptionFourFragment()
    }
}
