/*
 * Hosts the live home screen: it sets up the toolbar and title, then places LiveHomeFragment in
 * the content container.
 */
package br.com.velrerix.presentation.live.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.replaceFragment
import br.com.velrerix.databinding.BaseLayoutBinding
import viewbinding.ViewBindingFactory

class LiveHomeActivity : BaseActivity() {
    private val binding: BaseLayoutBinding by ViewBindingFactory.contentView(R.layout.base_layout)

    companion object LiveHomeActivityLauncher {
        fun start(
            activity: Activity,
            title: String?,
        ) {
            val intent = Intent(activity, LiveHomeActivity::class.java)
            // onCreate reads the title back with this same key; when the title is null, the
            // default live home string is shown there instead.
            intent.putExtra("EXTRA_TITLE", title)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.baseLayoutToolbar.toolbar)
        setTitle(intent?.getStringExtra("EXTRA_TITLE") ?: getString(R.string.live_home_title))

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(R.id.content_fragment, LiveHomeFragment.newInstance(), "LiveHomeFragment")
        }
    }
}
