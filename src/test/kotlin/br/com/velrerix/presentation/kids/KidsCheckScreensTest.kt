package br.com.velrerix.presentation.kids

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.check_in.KidsCheckInMainScreen
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.CheckInWithPrinterMainScreen
import br.com.velrerix.presentation.kids.screens.check_out.KidsCheckoutMainScreen
import br.com.velrerix.presentation.kids.screens.notification.KidsNotificationScreen
import br.com.velrerix.presentation.kids.screens.qr_code.CheckInQrCodeMainScreen
import br.com.velrerix.presentation.kids.screens.reservation.kidsReservationScreen
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.ComposeScreen.check
import br.com.velrerix.testing.ComposeScreen.idle
import br.com.velrerix.testing.ComposeScreen.tap
import br.com.velrerix.testing.ComposeScreen.texts
import br.com.velrerix.testing.ComposeScreen.waitFor
import br.com.velrerix.testing.KidsTesting
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import stubs.server.StandInServer

/**
 * The kids reservations, check-in (self-service and through the printer), QR code, check-out and
 * notifications screens, driven as a guardian would, on the app's Koin modules and the stand-in server.
 */
@RunWith(AppTestRunner::class)
class KidsCheckScreensTest {
    private val server get() = StandInServer.shared()
    private lateinit var activity: ComponentActivity

    @Before
    fun signIn() = KidsTesting.signIn()

    /**
     * The destination's view model from the app's Koin modules, kept by its back stack entry, as
     * koinViewModel() does (its koin-compose runtime is not on the class path: see the report).
     */
    @Composable
    private inline fun <reified T : ViewModel> koinViewModel(): T =
        viewModel(factory = viewModelFactory { initializer { GlobalContext.get().get<T>() } })

    /** The kids destinations of this issue in a NavHost, opened on [start]. */
    private fun open(start: KidsScreen) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Theme {
                val nav = rememberNavController()
                NavHost(nav, startDestination = start.route()) {
                    composable(KidsScreen.KidsReservation2.route()) { kidsReservationScreen(koinViewModel(), nav) }
                    composable(KidsScreen.KidsCheckIn.route()) { KidsCheckInMainScreen(koinViewModel(), nav) }
                    composable(KidsScreen.KidsCheckWithPrinter.route()) { CheckInWithPrinterMainScreen(nav, koinViewModel()) }
                    composable(KidsScreen.KidsCheckInQrCode.route()) { CheckInQrCodeMainScreen(koinViewModel(), nav) }
                    composable(KidsScreen.KidsCheckOut.route()) { KidsCheckoutMainScreen(koinViewModel(), nav) }
                    composable(KidsScreen.KidsNotification.route()) { KidsNotificationScreen(nav, koinViewModel()) }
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
}
