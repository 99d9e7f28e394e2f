package br.com.velrerix.presentation.kids

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.navigation.kidsGraph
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
                        kidsGraph(navController, onBackPressedDispatcher, true)
                    }
                }
            }
        }
    }
}
