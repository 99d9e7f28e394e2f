/*
 * Hosts the kids navigation flow inside a home tab. onCreateView returns a ComposeView whose
 * content, wrapped in Theme, creates an animated NavController, starts at the KidsHome route and
 * lets kidsGraph register the destinations. The HomeNavigation members give fixed answers:
 * selection does nothing, the title is empty and back presses are left unhandled.
 */
package br.com.velrerix.presentation.home.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.navigation.kidsGraph

class HomeProKidsFragment : Fragment(), HomeProActivity.HomeNavigation {
    override fun onSelected() {
    }

    override val toolbarTitle: String
        get() = ""

    // Builds a new Toolbar on every read, not attached to any layout. Callers get a different
    // instance each time.
    override val toolbar: Toolbar
        get() = Toolbar(requireContext(), null, 0)

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Theme {
                    // Read inside composition, so kidsGraph gets the hosting activity's dispatcher
                    // rather than one owned by this fragment.
                    val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher

                    // Remembered, so recomposing the Theme content keeps the same controller and
                    // back stack.
                    val navController =
                        rememberAnimatedNavController()

                    AnimatedNavHost(
                        navController = navController,
                        startDestination = KidsScreen.KidsHome.route(),
                    ) {
                        kidsGraph(navController, onBackPressedDispatcher, false)
                    }
                }
            }
        }
    }

    /**
     * Returning false leaves the back press for the caller to handle.
     */
    override fun handleBackPressed(): Boolean {
        return false
    }

    companion object
}
