package br.com.velrerix.presentation.download.pages.home

import android.os.Bundle
import androidx.core.os.bundleOf
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.download.fragments.download_home.DownloadHomeFragment

/**
 * Downloads home (menu DOWNLOADS) or one folder of it (the extras a folder tap sends): hosts
 * [DownloadHomeFragment] with those extras as its arguments and an up button.
 */
class DownloadHomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_home)
        if (savedInstanceState == null) {
            val arguments = bundleOf("br.com.velrerix.home_up_enabled_bundle_arg" to true)
            intent.extras?.let { arguments.putAll(it) }
            supportFragmentManager.beginTransaction()
                .add(R.id.download_home_container, DownloadHomeFragment::class.java, arguments)
                .commit()
        }
    }
}
