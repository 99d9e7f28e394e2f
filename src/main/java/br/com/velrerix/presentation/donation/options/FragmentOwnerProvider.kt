/*
 * Always returns the same wrapped fragment, so it can serve as a view model store owner producer.
 */
package br.com.velrerix.presentation.donation.options

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
