/*
 * Opens a screen that hosts NewsFragment, launched through start(). The base class gets its layout
 * and title from the overrides, and onCreate sets up the toolbar before adding the fragment. An
 * analytics screen_view named news_home is logged on every resume.
 */
package br.com.velrerix.presentation.news.list

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseOldActivity
import extensions.addFragment

open class NewsListActivity : BaseOldActivity() {

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NewsListActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.base_layout

    override fun getScreenTitle(): String = getString(R.string.hint_news)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        addNewsFragment(savedInstanceState)
    }

    /**
     * Runs on each resume, so coming back from another screen logs another view.
     */
    override fun onResume() {
        super.onResume()
        trackScreenView()
    }

    private fun trackScreenView() {
        AnalyticsTracker().also {
            it.putString("screen_name", "news_home")
            it.logEvent(this, "screen_view")
        }
    }

    private fun addNewsFragment(savedInstanceState: Bundle?) {
        // Adds only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would create a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.addFragment(
                NewsFragment.newInstance(), NewsFragment::class.java.simpleName
            )
        }
    }
}
