package resource

import android.content.Context
import util.getResourceIdentifier

/** Looks resources up by their name, as the menu data gives them. */
object ResourceResolver {
    fun getStringResourceId(context: Context, name: String): Int = getResourceIdentifier(context, name, "string")

    fun getDrawableResourceId(context: Context, name: String): Int = getResourceIdentifier(context, name, "drawable")
}
