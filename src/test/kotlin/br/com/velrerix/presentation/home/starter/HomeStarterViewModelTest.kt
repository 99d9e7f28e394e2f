/*
 * Checks the starter home's view models as Koin resolves them from GlobalContext, running each
 * against StandInServer's shared collections and polling its values with waitUntil until an
 * expected state shows. Some tests change a server document in place, such as a feature flag or a
 * radio, and then call reloadMenu or refresh. The view model sees the change only when it asks
 * again. The menu and home tests sign in the seed user before building the view model, while the
 * donation and institutional page tests build theirs without signing in.
 */
package br.com.velrerix.presentation.home.starter

import app.ui.model.UiState
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.domain.model.home.menu.MenuActionType.CONTACT
import br.com.velrerix.domain.model.home.menu.MenuActionType.LIVES
import br.com.velrerix.domain.model.home.menu.MenuActionType.LOGOUT
import br.com.velrerix.presentation.institutionalpage.InstitutionalPageViewModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import share.ShareContent
import stubs.server.StandInServer

/**
 * The starter home's view models, as Koin builds them: the drawer and grid menus, the home's
 * parts, the donation share and the institutional pages that become its tabs. (Nothing in the
 * app opens the starter home, so its screens have no test of their own.)
 */
@RunWith(AppTestRunner::class)
class HomeStarterViewModelTest {
    /**
     * Asks Koin's global context for the view model instead of constructing it, so it comes with
     * whatever the loaded modules bind for its dependencies.
     */
    private fun viewModel(): HomeStarterViewModel = GlobalContext.get().get()

    @Test
    fun theMenusLoadAndTheDrawerComesBackOnReloadAfterAnError() {
        signInSeedUser()
        // An answer the app can't read: the journey flag as an object.
        val flags = StandInServer.shared().collection("feature_flags").first()
        // Keeps the original value so the drawer can be restored for the second half of the test.
        val journey = flags["journey"]
        flags.add("journey", JsonObject())
        val viewModel = viewModel()

        // Both conditions are needed: the drawer is expected to fail on the unreadable flag while
        // the grid menu still arrives, so each menu is waited for on its own.
        waitUntil { viewModel.drawerMenu.value is UiState.Error && viewModel.homeMenu.value != null }
        assertEquals(Menu.Type.GRID, viewModel.homeMenu.value!!.type)
        assertTrue(viewModel.homeMenu.value!!.items.any { it.action == LIVES })

        // The flag has to be restored before reloadMenu, because the reload reads the flags again,
        // and with the object still there the drawer would not reach Processed.
        flags.add("journey", journey)
        viewModel.reloadMenu()
        waitUntil { viewModel.drawerMenu.value is UiState.Processed }
        val drawer = (viewModel.drawerMenu.value as UiState.Processed).data.items.map { it.action }
        assertTrue(CONTACT in drawer)
        // Logout is expected as the drawer's last entry, after CONTACT and the rest.
        assertEquals(LOGOUT, drawer.last())
    }

    @Test
    fun theHomeShowsItsPartsAndOnlyTheRadiosWithAnImage() {
        signInSeedUser()
        val viewModel = viewModel()

        viewModel.refresh()
        // The home state and the radios arrive separately, so the radios turning non-null marks
        // that their answer has come.
        waitUntil { viewModel.homeState.value is UiState.Processed && viewModel.radios.value != null }
        // The seed data is expected to hold one unread notification and one banner.
        assertEquals(1, viewModel.unreadCount.value)
        assertEquals(1, viewModel.bannersLiveData.value!!.size)
        assertTrue((viewModel.homeState.value as UiState.Processed).data.hasBanners)
        // The seed radio has no image, so the list is empty rather than null.
        assertEquals(emptyList<Any>(), viewModel.radios.value)

        // Giving the first radio an image on the server and refreshing lets it through the image
        // filter.
        StandInServer.shared().collection("radios").first().addProperty("image", "https://example.com/radio.png")
        viewModel.refresh()
        waitUntil { viewModel.radios.value!!.isNotEmpty() }
        // single() also fails unless exactly one radio passes.
        assertEquals("Rádio Missão Cristo", viewModel.radios.value!!.single().title)
    }

    @Test
    fun theDonationShareBringsTheServersDonationLink() {
        val viewModel = viewModel()

        viewModel.shareDonation()
        // shareResponse carries a Status, and only at SUCCESS does data hold the ShareContent cast
        // below.
        waitUntil { viewModel.shareResponse.value?.status == Status.SUCCESS }
        val content = viewModel.shareResponse.value!!.data as ShareContent
        assertEquals("donation", content.section)
        assertEquals("https://comevangmissaocristo.example/s/donation/1", content.shareUrl)
    }

    @Test
    fun theInstitutionalPagesComeWithTheirSubmenus() {
        // A different type from the home's view model, so it is fetched from Koin directly rather
        // than through viewModel().
        val viewModel: InstitutionalPageViewModel = GlobalContext.get().get()

        viewModel.loadInstitutionalPageMenu()
        waitUntil { viewModel.institutionalPageMenu.value is UiState.Processed }
        val pages = (viewModel.institutionalPageMenu.value as UiState.Processed).data
        // The titles are compared in order, so the pages must keep the server's order.
        assertEquals(listOf("Quem somos", "Ministérios"), pages.map { it.title })
        assertFalse(pages[0].hasSubMenu())
        // The second page's subpages sit in pages, which the !! expects to be non-null for it.
        assertEquals(listOf("Louvor", "Jovens"), pages[1].pages!!.map { it.title })
    }
}
