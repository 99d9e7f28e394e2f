package br.com.velrerix.presentation.kids

import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The kids area's jobs, driven on the screens against the stand-in server. */
@RunWith(AppTestRunner::class)
class KidsScreensTest {
    @Before
    fun signIn() = signInSeedUser()

    @Test
    fun homeShowsTheGuardiansKidsAndItsActions() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        // The toolbar and the action buttons: reservations, new kid, check-in and check-out.
        assertTrue(listOf("Kids", "7 anos", "Reservas", "Cadastrar criança", "Check-in", "Check-out").all { screen.shows(it) })
    }
}
