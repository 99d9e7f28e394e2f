package br.com.velrerix.presentation.kids

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.navigation.checkInQrCode
import br.com.velrerix.presentation.kids.navigation.kidsCheckout
import br.com.velrerix.presentation.kids.navigation.kidsReservation
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.ComposeScreen.check
import br.com.velrerix.testing.ComposeScreen.idle
import br.com.velrerix.testing.ComposeScreen.tap
import br.com.velrerix.testing.ComposeScreen.texts
import br.com.velrerix.testing.ComposeScreen.waitFor
import br.com.velrerix.testing.KidsTesting
import br.com.velrerix.testing.waitUntil
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.robolectric.Robolectric
import stubs.server.StandInServer

/**
 * The kids reservations, check-out and QR code screens, driven as a guardian would, on the app's
 * Koin modules and the stand-in server.
 */
@RunWith(AppTestRunner::class)
class KidsCheckScreensTest {
    private val server get() = StandInServer.shared()
    private lateinit var activity: ComponentActivity

    @Before
    fun signIn() = KidsTesting.signIn()

    /** Kids graph destinations, as KidsHomeActivity builds them, opened on [start]. */
    private fun open(start: KidsScreen) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            KoinContext {
                Theme {
                    val nav = rememberAnimatedNavController()
                    AnimatedNavHost(nav, startDestination = start.route()) {
                        kidsReservation(nav)
                        checkInQrCode(nav)
                        kidsCheckout(nav)
                    }
                }
            }
        }
        idle()
    }

    private fun status(collection: String, id: Long) = server.find(collection, id)!!["status"].asString

    private fun day(offset: Long) = LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    @Test
    fun aCheckedInKidIsCheckedOutWithItsQrCode() {
        open(KidsScreen.KidsCheckOut)
        // Nothing chosen: the server refuses an empty check-out.
        assertTrue(waitFor("Sala: Sala Verde | ${day(0)}"))
        tap("Gerar QR Code")
        assertTrue(waitFor("Erro no check-out"))
        tap("Tentar novamente")

        check("Lucas Souza")
        tap("Gerar QR Code")
        assertTrue(waitFor("Check-out criado"))
        assertTrue(texts().containsAll(listOf("QR Code de check-out", "Lucas Souza", "Sala Verde | 18:00 - 19:30")))
        assertEquals("checked_out", status("kid_checkins", 1))
    }

    @Test
    fun reservationsAreListedAndOneIsCancelled() {
        open(KidsScreen.KidsReservation2)
        assertTrue(waitFor("Sala: Sala Verde 18:00h | ${day(0)}"))
        // Lucas is already checked in to Sala Verde: the server refuses to cancel that one.
        tap("Cancelar reserva", 1)
        assertTrue(waitFor("Não foi possível cancelar a reserva"))
        tap("Voltar")
        tap("Cancelar reserva", 0)
        waitUntil { status("kid_reservations", 1) == "cancelled" }
        assertTrue(waitFor("Sala: Sala Verde 18:00h | ${day(0)}"))
        assertEquals("checked_in", status("kid_reservations", 2))
    }
}
