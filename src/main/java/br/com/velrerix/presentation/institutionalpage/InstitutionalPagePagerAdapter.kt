/*
 * Feeds the pager one fragment and title per added page, by index. Pages are added before the
 * pager reads the count, since addPage does not call notifyDataSetChanged.
 */
package br.com.velrerix.presentation.institutionalpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The starter home's tabs: one [Page] each, in the order they were added. */
class InstitutionalPagePagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    class Page(val title: String, val fragment: Fragment)

    private val pages = mutableListOf<Page>()

    fun addPage(page: Page) {
        pages.add(page)
    }

    override fun getCount() = pages.size

    /**
     * Returns the fragment given to addPage as it is, without creating a new one.
     */
    override fun getItem(position: Int) = pages[position].fragment

    override fun getPageTitle(position: Int): CharSequence = pages[position].title
}
