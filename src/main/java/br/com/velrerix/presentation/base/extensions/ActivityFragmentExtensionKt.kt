/*
 * Replaces the fragment in an activity container through one transaction, optionally adding it to
 * the back stack under the same tag it is registered with.
 */
package br.com.velrerix.presentation.base.extensions

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.replaceFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String,
    addToBackStack: Boolean = false,
) {
    val transaction = supportFragmentManager.beginTransaction()

    if (addToBackStack) transaction.addToBackStack(tag)

    transaction
        .replace(containerId, fragment, tag)
        .commit()
}
