/*
 * Supplies the fragment's host activity when invoked; requireActivity throws IllegalStateException
 * while the fragment is detached.
 */
package br.com.velrerix.presentation.donation.options

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PaymentActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
