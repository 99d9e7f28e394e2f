package presentation.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Loads a drawable resource, tinted with a colour resource when one is given. The tint goes on a
 * mutated copy, so other users of the same drawable keep their colours.
 */
object DrawableTintHelper {
    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = AppCompatResources.getDrawable(context, drawableRes)

    @JvmStatic
    fun getTintedDrawable(context: Context, drawableRes: Int, colorRes: Int? = null): Drawable? {
        val drawable = getDrawable(context, drawableRes)?.mutate() ?: return null
        colorRes ?: return drawable
        return DrawableCompat.wrap(drawable).also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, colorRes))
        }
    }

    @JvmStatic
    fun tint(context: Context, drawableRes: Int, colorRes: Int): Drawable? = getTintedDrawable(context, drawableRes, colorRes)
}
