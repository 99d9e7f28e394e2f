package util

import android.content.Context

/** The id of the app's resource [name] of [type] ("drawable", "string"…), or 0 when there is none. */
fun getResourceIdentifier(context: Context, name: String, type: String): Int =
    context.resources.getIdentifier(name, type, context.packageName)
