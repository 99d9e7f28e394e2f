/*
 * Pages the donation report's two tabs, pending then paid, creating each tab's list fragment on
 * demand.
 */
package pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.donation.report.DonationReportFragment

/** The tabs of the donation report: donations waiting for payment, and paid ones. */
class ReportTabsPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    behavior: Int,
) : FragmentStatePagerAdapter(fragmentManager, behavior) {
    override fun getCount() = 2

    /**
     * Position 1 is the paid tab and any other position is the pending one. getItem and
     * getPageTitle use the same test, so each tab's title matches its list.
     */
    override fun getItem(position: Int): Fragment = DonationReportFragment.newInstance(paid = position == 1)

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == 1) R.string.donation_report_tab_paid else R.string.donation_report_tab_pending)
}
