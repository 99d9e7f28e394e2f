package br.com.velrerix.presentation.settings.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.SettingsActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import viewbinding.ViewBindingFactory

class SettingsActivity : BaseActivity() {
    private val binding by ViewBindingFactory.viewBinding<SettingsActivityBinding>(R.layout.settings_activity)

    /**
     * Introduces the [SettingsFragment] in the provided fragment manager
     */
    private fun showSettingsFragment() =
        supportFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment, SettingsFragment.newInstance())
            .commit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets LiveData-bound expressions in the layout refresh while this activity is active.
        binding.lifecycleOwner = this

        setupToolbar()
        // Runs on first creation only; on recreation the restored fragment is kept. replace swaps out whatever the container
        // holds, so only one SettingsFragment stays in it.
        if (savedInstanceState == null) showSettingsFragment()
    }

    companion object Launcher {
        fun start(activity: Activity, email: String) {
            val intent = Intent(activity, SettingsActivity::class.java)
            // Code reading the email from this intent must use this exact key.
            intent.putExtra("br.com.velrerix.settings_args_email", email)
            activity.startActivity(intent)
        }
    }

    private fun setupToolbar() {
        binding.toolbarDefault.apply {
            val toolbar = this.toolbar
            setupToolbar(toolbar)

            title = getString(R.string.settings_home_toolbar_title)
        }
    }
}
