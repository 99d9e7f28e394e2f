/*
 * Gives a fragment the menu arguments and title as string arguments, then puts it in a container
 * view of the context's activity, replacing whatever is there.
 */
package app.menu.action

import android.content.Context
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import extensions.ActivityProvider

class FragmentAction(
    private val fragment: Fragment,
    @IdRes private val containerId: Int
) : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        val args = Bundle()
        arguments.forEach { args.putString(it.type, it.value) }

        // The title is written after the arguments, so it wins over an argument of type
        // "EXTRA_TITLE". A null title leaves such an argument in place.
        title?.let { args.putString("EXTRA_TITLE", it) }

        fragment.arguments = args

        ActivityProvider.findActivity(context).supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
    }
}
