/*
 * Fills a horizontal row with one image per BannerUI, sized from the home_banner_height dimension.
 * Each image is labeled with the banner's name for accessibility and is clickable only when the
 * banner has a url.
 */
package br.com.velrerix.presentation.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.model.BannerUI
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.loadImageOrClear

/** A row of banners side by side; a banner with a link opens it in the browser. */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context).also { addView(it) }

    /**
     * Null counts as no banners, and the row is cleared first, so each call replaces the previous
     * set.
     */
    fun setBanners(banners: List<BannerUI>?) {
        row.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.home_banner_height)
        banners.orEmpty().forEach { banner ->
            row.addView(ImageView(context).apply {
                // Each tile is twice as wide as it is high, with a gap of a tenth of the height: a
                // 150-pixel height gives a 300-by-150 tile and a 15-pixel margin.
                layoutParams = LinearLayout.LayoutParams(size * 2, size).apply { marginEnd = size / 10 }
                scaleType = ImageView.ScaleType.CENTER_CROP
                contentDescription = banner.name
                setBackgroundResource(R.color.on_surface_variant)
                loadImageOrClear(banner.image)
                // ACTION_VIEW with the parsed url lets the system pick the app that opens it; a
                // banner without a url gets no click listener.
                banner.url?.let { url -> setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } }
            })
        }
    }
}
