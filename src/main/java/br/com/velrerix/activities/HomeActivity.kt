package br.com.velrerix.activities

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import br.com.velrerix.presentation.home.pro.HomeProActivity

/** The home: the bottom-navigation shell with its five tabs. */
class HomeActivity : HomeProActivity() {
    private var onResult: () -> Unit = {}

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult() }

    /** Opens [intent] and runs [onResult] when it comes back (the profile tab reloads its feeling card then). */
    fun openForResult(intent: Intent, onResult: () -> Unit) {
        this.onResult = onResult
        launcher.launch(intent)
    }
}
