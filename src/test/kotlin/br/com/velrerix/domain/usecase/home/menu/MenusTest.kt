/*
 * Checks the drawer menu emitted by the MenuMoreProvider registered under
 * menuDrawerDefaultUseCaseQualifier. When signed in, it lists the features and then the account
 * items in a fixed order. When signed out, it starts with LOGIN, drops the items that need a
 * session, and also drops JOURNEY once that flag is switched off on the server.
 */
package br.com.velrerix.domain.usecase.home.menu

import br.com.velrerix.domain.di.menuDrawerDefaultUseCaseQualifier
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.domain.model.home.menu.MenuActionType.*
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import stubs.server.StandInServer

@RunWith(AppTestRunner::class)
class MenusTest {
    /**
     * Resolves the provider from Koin on each call, blocks the test thread and keeps only the
     * first menu emitted.
     */
    private fun drawer(): Menu = runBlocking {
        GlobalContext.get().get<MenuMoreProvider>(menuDrawerDefaultUseCaseQualifier)().first()
    }

    @Test
    fun theDrawerOfASignedInCellLeaderHasTheSwitchedOnFeaturesHisCellsAndTheAccountItems() {
        signInSeedUser()
        val menu = drawer()

        assertEquals(
            listOf(JOURNEY, KIDS, PROFILE, EVENTS, CELLS, PREACHES, DONATIONS, CONTACT, PRIVACY_POLICY, DELETE_ACCOUNT, LOGOUT),
            menu.items.map { it.action },
        )
        assertEquals("Jornada", menu.items[0].title)
        assertEquals("Meu perfil", menu.items[2].title)
    }

    @Test
    fun signedOutTheDrawerOffersLoginAndLeavesOutSwitchedOffFeatures() {
        // Turns the journey flag off in the first feature_flags record before the menu is built,
        // so the drawer reads the change.
        StandInServer.shared().collection("feature_flags").first().addProperty("journey", false)
        val menu = drawer()

        // Compared with the signed-in list, JOURNEY, PROFILE, CELLS, DELETE_ACCOUNT and LOGOUT are
        // gone, and LOGIN takes the first place.
        assertEquals(listOf(LOGIN, KIDS, EVENTS, PREACHES, DONATIONS, CONTACT, PRIVACY_POLICY), menu.items.map { it.action })
    }
}
