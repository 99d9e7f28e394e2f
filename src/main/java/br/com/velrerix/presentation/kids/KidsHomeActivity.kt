package br.com.velrerix.presentation.kids

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.navigation.checkInQrCode
import br.com.velrerix.presentation.kids.navigation.checkInWithPrinter
import br.com.velrerix.presentation.kids.navigation.kidsCheckIn
import br.com.velrerix.presentation.kids.navigation.kidsCheckout
import br.com.velrerix.presentation.kids.navigation.kidsDetail
import br.com.velrerix.presentation.kids.navigation.kidsGuardianForm
import br.com.velrerix.presentation.kids.navigation.kidsGuardians
import br.com.velrerix.presentation.kids.navigation.kidsList
import br.com.velrerix.presentation.kids.navigation.kidsNew
import br.com.velrerix.presentation.kids.navigation.kidsNewReservation
import br.com.velrerix.presentation.kids.navigation.kidsNotification
import br.com.velrerix.presentation.kids.navigation.kidsReservation
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import org.koin.compose.KoinContext

/**
 * The kids area opened from the menu: the same navigation graph as HomeProKidsFragment, with a
 * back arrow on the kids home that closes this screen.
 */
class KidsHomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The graph's view models come from the running Koin, not from one kept since an earlier start.
            KoinContext {
                Theme {
                    val navController = rememberAnimatedNavController()
                    AnimatedNavHost(navController = navController, startDestination = KidsScreen.KidsHome.route()) {
                        // With nothing left on the graph's back stack, the dispatcher finishes this activity.
                        kidsList(navController, onBackPressedDispatcher, true)
                        kidsNotification(navController)
                        kidsDetail(navController)
                        kidsNew(navController)
                        kidsCheckIn(navController)
                        checkInQrCode(navController)
                        checkInWithPrinter(navController)
                        kidsCheckout(navController)
                        kidsGuardians(navController)
                        kidsNewReservation(navController)
                        kidsReservation(navController)
                        kidsGuardianForm(navController)
                    }
                }
            }
        }
    }
}
