/*
 * Supplies images for Html.fromHtml. Each source gets an empty placeholder at once, and a Glide
 * bitmap load into it is posted to the TextView. When the bitmap, or a placeholder or error
 * drawable, arrives, it is sized by density and view width, and the text is reassigned so its
 * spans are laid out again. The view is held only weakly.
 */
package presentation.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference

class HtmlImageGetter(
    textView: TextView,
    private val fitToWidth: Boolean = false,
    useViewDensity: Boolean = false,
    listener: ImageLoadListener? = null,
) : Html.ImageGetter {
    /**
     * Factor applied to the intrinsic image size: the display density of the
     * text view when useViewDensity is set, otherwise 1.
     */
    private var density = 1f

    private val textViewRef: WeakReference<TextView> = WeakReference(textView)

    init {
        // Density is read once here; if the view is already gone, the factor stays 1.
        if (useViewDensity) {
            textViewRef.get()?.let {
                density = it.resources.displayMetrics.density
            }
        }
    }

    /**
     * Returns a placeholder drawable whose content and bounds are set once the image has loaded.
     */
    override fun getDrawable(source: String): Drawable {
        val urlDrawable = DeferredDrawable()
        val textView = textViewRef.get()
        // Posting defers the Glide call until the caller has finished parsing; without a live view
        // the placeholder is returned and never filled.
        textView?.post { loadImageInto(textView, source, urlDrawable) }
        return urlDrawable
    }

    private fun loadImageInto(
        textView: TextView,
        source: String,
        urlDrawable: DeferredDrawable,
    ) {
        Glide.with(textView.context)
            .asBitmap()
            .load(source)
            .into(urlDrawable)
    }

    /**
     * Starts as a 1x1 bitmap, which the draw override below never paints.
     */
    private inner class DeferredDrawable : BitmapDrawable(
        textViewRef.get()?.resources,
        Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888,
        ),
    ), Target<Bitmap> {
        private var drawable: Drawable? = null

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?,
        ) {
            val textView = textViewRef.get() ?: return
            setDrawable(BitmapDrawable(textView.resources, resource))
        }

        override fun setRequest(request: Request?) = Unit

        override fun getRequest(): Request? {
            return null
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            placeholder?.let { setDrawable(it) }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            errorDrawable?.let { setDrawable(it) }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            placeholder?.let { setDrawable(it) }
        }

        override fun getSize(cb: SizeReadyCallback) {
            // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the bitmap is loaded at full size.
            cb.onSizeReady(Int.MIN_VALUE, Int.MIN_VALUE)
        }

        override fun removeCallback(cb: SizeReadyCallback) = Unit

        override fun onStart() = Unit

        override fun onStop() = Unit

        override fun onDestroy() = Unit

        /**
         * Paints only the delivered drawable; before one arrives nothing is drawn.
         */
        public override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        private fun setDrawable(drawable: Drawable?) {
            this.drawable = drawable
            this.drawable?.let {
                var width = (it.intrinsicWidth * density).toInt()
                var height = (it.intrinsicHeight * density).toInt()
                val textViewWidth = textViewRef.get()!!.measuredWidth

                // Wider images, or any image when fitToWidth is set, are scaled to the view width
                // keeping aspect ratio: 400x300 at density 2 gives 800x600, and in a 400 px wide
                // view that becomes 400x300.
                if (width > textViewWidth || fitToWidth) {
                    height = (height * textViewWidth / width)
                    width = textViewWidth
                }

                it.setBounds(0, 0, width, height)
                // Bounds go on the wrapped drawable, which paints, and on this one, whose size the
                // text layout measures.
                setBounds(0, 0, width, height)

                val textView = textViewRef.get()
                // force a re-layout
                textView?.let {
                    val applyText = textViewRef.get()?.text
                    textView.text = applyText
                }
            }
        }
    }

    interface ImageLoadListener
}
