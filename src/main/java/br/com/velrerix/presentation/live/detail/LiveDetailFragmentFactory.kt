/*
 * Builds a new fragment for the chosen live-detail screen, passing the transmission resource URI
 * only to the accept-Jesus screen.
 */
package br.com.velrerix.presentation.live.detail

import androidx.fragment.app.Fragment
import br.com.velrerix.presentation.live.detail.acceptjesus.LiveDetailAcceptJesusFragment
import br.com.velrerix.presentation.live.detail.askforprayer.LiveDetailAskForPrayerFragment
import br.com.velrerix.presentation.live.detail.donation.LiveDetailDonationFragment

object LiveDetailFragmentFactory {

    /**
     * With no else branch, a new LiveScreen value won't compile until it gets a case here.
     */
    fun createFragment(screen: LiveDetailViewModel.LiveScreen, transmissionResourceUri: String): Fragment =
        when (screen) {
            LiveDetailViewModel.LiveScreen.HOME -> LiveDetailHomeFragment.newInstance()
            LiveDetailViewModel.LiveScreen.ACCEPT_JESUS -> LiveDetailAcceptJesusFragment.newInstance(
                transmissionResourceUri
            )
            LiveDetailViewModel.LiveScreen.DONATION -> LiveDetailDonationFragment.newInstance()
            // The prayer screen gets a fixed true flag, not the URI.
            LiveDetailViewModel.LiveScreen.ASK_FOR_PRAYER -> LiveDetailAskForPrayerFragment.newInstance(true)
        }
}
