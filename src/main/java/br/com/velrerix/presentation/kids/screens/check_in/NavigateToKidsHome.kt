/*
 * Wraps navigation to the kids home screen as a no-argument callback that can be passed wherever a
 * () -> Unit handler is expected.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import androidx.navigation.NavHostController
import br.com.velrerix.presentation.kids.navigation.KidsScreen

internal class NavigateToKidsHome(
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        KidsScreen.KidsHome.navigate(navHostController)
    }
}
