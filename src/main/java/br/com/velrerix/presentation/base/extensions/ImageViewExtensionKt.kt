/*
 * Loads a remote image into an ImageView with Glide. For a null or blank URL, one variant shows a
 * given drawable resource and the other clears the view.
 */
package br.com.velrerix.presentation.base.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import imageloading.GlideRequestOptions
import presentation.helpers.DrawableTintHelper

fun ImageView.loadImage(
    url: String?,
    @DrawableRes returnOnErrorResId: Int,
    cacheStrategy: DiskCacheStrategy,
) {
    // A blank URL skips Glide entirely, so the fallback drawable comes from DrawableTintHelper
    // rather than from Glide's error handling.
    if (url.isNullOrBlank()) this.setImageDrawable(
        DrawableTintHelper.getTintedDrawable(context, returnOnErrorResId)
    )
    else {
        Glide.with(context)
            .load(url)
            .placeholder(returnOnErrorResId)
            .error(returnOnErrorResId)
            .diskCacheStrategy(cacheStrategy)
            .apply(GlideRequestOptions.defaultOptions())
            .into(this)
    }
}

fun ImageView.loadImageOrClear(
    url: String?,
    cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,
) {
    if (url.isNullOrBlank()) {
        this.setImageDrawable(null)
    } else {
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(cacheStrategy)
            .apply(GlideRequestOptions.defaultOptions())
            .into(this)
    }
}
