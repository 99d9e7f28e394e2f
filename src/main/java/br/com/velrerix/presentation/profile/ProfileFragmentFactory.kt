/*
 * Creates ProfileFragment by calling its no-argument constructor directly and leaves every other
 * class name to the default FragmentFactory lookup.
 */
package br.com.velrerix.presentation.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class ProfileFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String) = when {
        className == ProfileFragment::class.java.name -> ProfileFragment()
        else -> super.instantiate(classLoader, className)
    }
}
