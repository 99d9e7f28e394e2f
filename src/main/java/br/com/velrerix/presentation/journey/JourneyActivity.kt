/*
 * Hosts the journey in Compose with animated navigation, starting on the trail list. journeyTrail
 * and journeyDetail add the two destinations to the graph; the trail screen also receives the
 * activity's back dispatcher, while the detail screen gets only the controller.
 */
package br.com.velrerix.presentation.journey

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import br.com.velrerix.presentation.journey.navigation.JourneyScreen
import br.com.velrerix.presentation.journey.navigation.journeyDetail
import br.com.velrerix.presentation.journey.navigation.journeyTrail
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController

/** The journey (menu JOURNEY): the trails, and a trail's stages and steps. */
class JourneyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Both destinations share this controller, so the trail screen can navigate to the
            // detail.
            val navController = rememberAnimatedNavController()
            AnimatedNavHost(navController = navController, startDestination = JourneyScreen.JourneyTrailScreen.route()) {
                journeyTrail(navController, onBackPressedDispatcher)
                journeyDetail(navController)
            }
        }
    }
}
