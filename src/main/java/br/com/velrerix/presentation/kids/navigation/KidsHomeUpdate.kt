/*
 * Stores the home screen's update_home route argument from a back stack entry into a shared
 * holder, or null when the entry has no arguments.
 */
package br.com.velrerix.presentation.kids.navigation

import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref

internal fun updateHomeFromEntry(updateHome: Ref.ObjectRef<Boolean?>, entry: NavBackStackEntry) {
    updateHome.element = entry.arguments?.getBoolean(KidsScreen.KidsHome.argumentName())
}
