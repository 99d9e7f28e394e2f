/*
 * Runs the kids check-out and reservations screens through KidsScreen and checks both the texts
 * shown and the status each record has in StandInServer. open waits for the kids home and taps one
 * of its actions. day builds the dd/MM/yyyy date the screens print, so the expected lines follow
 * the day the test runs.
 */
package br.com.velrerix.presentation.kids

import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.StandInServer

/** The kids reservations, check-out and QR code screens, opened from the kids home against the stand-in server. */
@RunWith(AppTestRunner::class)
class KidsCheckScreensTest {
    private val server get() = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser()

    private fun status(collection: String, id: Long) = server.find(collection, id)!!["status"].asString

    /**
     * An offset of 0 gives today's date and 1 gives tomorrow's, in the same dd/MM/yyyy form as the
     * screens.
     */
    private fun day(offset: Long) = LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    private fun open(action: String) = KidsScreen().apply {
        waitFor("Lucas Souza")
        homeAction(action)
    }

    @Test
    fun aCheckedInKidIsCheckedOutWithItsQrCode() {
        val screen = open("Check-out")
        // Nothing chosen: the server refuses an empty check-out.
        screen.waitFor("Sala: Sala Verde | ${day(0)}")
        screen.tap("Gerar QR Code")
        screen.waitFor("Erro no check-out")
        // Closing the error returns to the list so the kid can then be chosen.
        screen.tap("Tentar novamente")

        screen.check("Lucas Souza")
        screen.tap("Gerar QR Code")
        screen.waitFor("Check-out criado")
        assertTrue(listOf("QR Code de check-out", "Lucas Souza", "Sala Verde | 18:00 - 19:30").all { screen.shows(it) })
        assertEquals("checked_out", status("kid_checkins", 1))
    }

    @Test
    fun reservationsAreListedAndOneIsCancelled() {
        val screen = open("Reservas")
        screen.waitFor("Sala: Sala Verde 18:00h | ${day(0)}")
        // Lucas is already checked in to Sala Verde: the server refuses to cancel that one.
        screen.tap("Cancelar reserva", 1)
        screen.waitFor("Não foi possível cancelar a reserva")
        screen.tap("Voltar")
        screen.tap("Cancelar reserva", 0)
        // The server record is polled because the cancel request answers on another thread.
        screen.waitUntil { status("kid_reservations", 1) == "cancelled" }
        screen.waitFor("Sala: Sala Verde 18:00h | ${day(0)}")
        // The refused reservation keeps its checked_in status.
        assertEquals("checked_in", status("kid_reservations", 2))
    }
}
