package br.com.velrerix.presentation.prayer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import br.com.velrerix.presentation.home.pro.HomeProPrayerRequestFragment

/**
 * The menu's prayer request (menu PRAYER_REQUEST, the home's "more" row). It shows the
 * home's prayer tab, HomeProPrayerRequestFragment, which sets its own toolbar and title.
 */
class PrayerRequestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, HomeProPrayerRequestFragment())
                .commit()
        }
    }
}
