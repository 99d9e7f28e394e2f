package br.com.velrerix.presentation.dallatix.pages.dallatix_home

import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseActivity

/** The preaches home outside the home tabs: the same fragment, with an up button. */
class DallatixHomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dallatix_home_activity)
        // A home restored after recreation would be built without its up button and would keep the
        // view model of the home before, whose retry reaches that home's lists, so a new home takes
        // its place.
        supportFragmentManager.beginTransaction()
            .replace(R.id.dallatix_home_container, DallatixHomeFragment(useSharedViewModel = true))
            .commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The series lists start the detail from this activity: the home hands each its result.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
