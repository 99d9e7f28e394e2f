/*
 * Lays out one image per banner URL in a single horizontal row that the scroll view moves through,
 * each image as wide as the device screen.
 */
package br.com.velrerix.presentation.event.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import br.com.velrerix.presentation.base.extensions.loadImageOrClear

/** The event's cover banners side by side, scrolled sideways; each image fills the view's height. */
class EventCoverBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {
    /**
     * HorizontalScrollView takes only one direct child, so every image goes into this row.
     */
    private val row = LinearLayout(context).also { addView(it) }

    fun setBanners(banners: List<String>) {
        // Clearing first makes a repeated call replace the banners rather than add to them; an
        // empty list leaves the row empty.
        row.removeAllViews()
        // The width comes from the screen, not from this view: three banners on a 1080-pixel-wide
        // screen make a 3240-pixel row.
        banners.forEach { url ->
            row.addView(
                ImageView(context).apply {
                    // Scales each image to fill its slot and crops whatever overflows.
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    loadImageOrClear(url)
                },
                LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, LinearLayout.LayoutParams.MATCH_PARENT),
            )
        }
    }
}
