/*
 * Drives the kids check-in and reservation flows on KidsScreen against StandInServer, then checks
 * the records the server holds: reservation status, new check-ins and new reservations. Each test
 * starts signed in through the @Before. openCheckIn brings the screen to the check-in list and
 * waits for the reservation header and a classroom line before any tap. A QR scan is simulated by
 * catching the activity the app starts for a result and answering it with an Intent that carries
 * the code under zxing's scan result key.
 */
package br.com.velrerix.presentation.kids

import android.Manifest
import android.app.Activity
import android.content.Intent
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.components.QRCodeReaderActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import com.google.zxing.client.android.Intents
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Check-in (with and without a reservation, and through the printer station) and a new reservation, from the kids home. */
@RunWith(AppTestRunner::class)
class KidsCheckInScreenTest {
    /**
     * A getter, so every read asks StandInServer.shared() again instead of keeping one reference.
     */
    private val server get() = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser()

    private fun openCheckIn(): KidsScreen = KidsScreen().apply {
        waitFor("Lucas Souza")
        homeAction("Check-in")
        waitFor("Com reserva")
        // Waiting for the classroom line as well makes sure the list has loaded before a test taps
        // on it.
        waitFor("Sala Azul 09:00h")
    }

    /**
     * The !! fails the test at once if no record with that id exists in the collection.
     */
    private fun status(collection: String, id: Long) = server.find(collection, id)!!["status"].asString

    @Test
    fun aReservedKidIsCheckedInAndItsQrCodeShows() {
        val screen = openCheckIn()
        screen.check("Lucas Souza") // today's Sala Azul reservation (then Sala Verde's, already checked in)
        screen.tap("Continuar")
        screen.waitFor("Check-in criado")
        assertTrue(screen.shows("QR Code de check-in") && screen.shows("Lucas Souza"))
        assertEquals("checked_in", status("kid_reservations", 1))
    }

    @Test
    fun aKidWithoutReservationIsCheckedInToAClassroomWithPlaces() {
        val screen = openCheckIn()
        screen.tap("Sem reserva")
        screen.choose("Sala", "Sala Amarela")
        screen.tap("Continuar")
        screen.waitFor("Check-in criado")
        // The check-in just made is the collection's last document.
        val made = server.collection("kid_checkins").last().asJsonObject
        // Count and classroom are compared together: two check-ins in all after this one, the new
        // one in classroom 3.
        assertEquals(listOf(2L, 3L), listOf(server.collection("kid_checkins").size.toLong(), made["classroom_id"].asLong))
    }

    private fun scan(screen: KidsScreen, code: String) {
        screen.tap("Ler QR Code")
        // The next activity started for a result must be the QR reader; it is never run, only
        // answered.
        val scan = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(QRCodeReaderActivity::class.java.name, scan.intent.component?.className)
        // RESULT_OK with the code under Intents.Scan.RESULT is what the reader would return.
        shadowOf(screen.activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
    }

    @Test
    fun withThePrinterModuleTheScannedCodeChecksTheKidIn() {
        // The church uses the printer station: the kids home keeps the server's flag in the session.
        server.find("kids_config", 1)!!.addProperty("use_module_with_printer", true)
        // The camera permission is granted ahead, before the scan button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = openCheckIn()
        screen.check("Lucas Souza")
        screen.tap("Continuar")
        screen.waitFor("Check-in com impressora")
        // zxing's capture screen reads a code printed for another session (Sala Verde's): refused.
        scan(screen, "KIDS-1800")
        screen.waitFor("Erro no check-in")
        screen.tap("Tentar novamente")
        // The refused scan leaves the reservation active.
        assertEquals("active", status("kid_reservations", 1))
        // Then the one printed for Sala Azul's session.
        scan(screen, "KIDS-0900")
        screen.waitFor("Check-in realizado")
        assertEquals("checked_in", status("kid_reservations", 1))
    }

    @Test
    fun aReservationIsMadeForTheChosenDayKidAndClassroom() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        screen.homeAction("Reservas")
        screen.waitFor("Nova reserva")
        screen.tap("Nova reserva")
        // The reservation is made for tomorrow, which the date assertion below expects.
        screen.choose("Selecione o dia", "Amanhã")
        screen.waitFor("Lucas Souza")
        screen.check("Lucas Souza")
        screen.choose("Sala", "Sala Verde")
        screen.tap("Reservar")
        screen.waitFor("Reserva feita")
        val made = server.collection("kid_reservations").last().asJsonObject
        // Four reservations after this one, so the new one is the only addition.
        assertEquals(4, server.collection("kid_reservations").size)
        // Choosing the classroom by name must store its id, 2.
        assertEquals(2L, made["classroom_id"].asLong)
        // LocalDate.toString gives the yyyy-MM-dd form the server stores.
        assertEquals(LocalDate.now().plusDays(1).toString(), made["date"].asString)
    }
}
