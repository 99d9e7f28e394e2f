package imageloading

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * The options every Glide load of the app starts from; each caller adds its placeholder, error image and
 * cache strategy, and the image view's own scale type applies.
 */
object GlideRequestOptions {
    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions()

    /** A drawable load's transition: the image fades in over what was shown. */
    @JvmStatic
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
