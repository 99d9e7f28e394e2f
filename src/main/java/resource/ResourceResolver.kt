package resource

import android.content.Context

/** Looks resources up by their name, as the menu data gives them. */
object ResourceResolver {
    fun getStringResourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "string", context.packageName)

    fun getDrawableResourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)
}
