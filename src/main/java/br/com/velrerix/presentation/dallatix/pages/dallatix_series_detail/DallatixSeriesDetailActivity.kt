/*
 * Hosts the series detail fragment and returns its progress to the caller. On first creation it
 * builds the fragment from the series id extra. After recreation it only looks up the restored
 * fragment again, so the field points at it. Activity results are passed on to the fragments, and
 * pressing back puts the fragment's percent into a RESULT_OK result before closing.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import viewbinding.viewBinding
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixSeriesDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity

class DallatixSeriesDetailActivity : BaseActivity() {
    val binding by viewBinding<DallatixSeriesDetailActivityBinding>(R.layout.dallatix_series_detail_activity)

    /**
     * Set in onCreate; stays null if a recreated activity finds no fragment of this type in the
     * container.
     */
    private var fragment: DallatixSeriesDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.lifecycleOwner = this
        // The up arrow goes back as the back button does, handing the progress back.
        setupToolbar(binding.toolbarDefault.toolbar)

        // The fragment manager restores its fragments after recreation, so adding one again here
        // would put a second fragment in the container.
        if (savedInstanceState == null) {
            addFragment()
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.dallatix_series_detail_fragment) as? DallatixSeriesDetailFragment
        }
    }

    fun addFragment() {
        // A missing id extra yields 0.
        fragment = DallatixSeriesDetailFragment.newInstance(intent.getIntExtra(DALLATIX_SERIES_ID, 0))

        fragment?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.dallatix_series_detail_fragment, it)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The percent is null if no fragment is present.
        intent.putExtra(DALLATIX_SERIES_PERCENT, fragment?.getPercent())

        // The percent is read first, then the fragment is told to finish.
        fragment?.finishDallatix()

        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing does not reach the caller.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    companion object {
        const val PACK = "br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail"
        const val DALLATIX_SERIES_ID = "$PACK.dallatix_series_id"
        const val DALLATIX_SERIES_PERCENT = "$PACK.dallatix_series_percent"

        /**
         * Starts for a result so the caller gets DALLATIX_SERIES_PERCENT when this screen is closed
         * with back.
         */
        fun start(activity: Activity, dallatixSeriesId: Int, requestCode: Int) {
            val intent = Intent(activity, DallatixSeriesDetailActivity::class.java)
            intent.putExtra(DALLATIX_SERIES_ID, dallatixSeriesId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
