package br.com.velrerix.presentation.dallatix.fragments.dallatix_list

import android.view.View
import android.widget.LinearLayout

/** The progress bar of a content row: the played part over the whole, hidden with no progress. */
object DallatixListItemHelper {
    fun setupProgress(finishedBar: View, totalBar: View, percent: Float, keepVisible: Boolean) {
        val played = percent.coerceIn(0f, 100f)
        val visibility = if (played > 0f || keepVisible) View.VISIBLE else View.GONE
        finishedBar.visibility = visibility
        totalBar.visibility = visibility
        (finishedBar.layoutParams as? LinearLayout.LayoutParams)?.let { it.weight = played; finishedBar.layoutParams = it }
        (totalBar.layoutParams as? LinearLayout.LayoutParams)?.let { it.weight = 100f - played; totalBar.layoutParams = it }
    }
}
