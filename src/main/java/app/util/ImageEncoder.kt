package app.util

import android.content.Context
import android.net.Uri
import android.util.Base64

/**
 * Reads a picked image (a content or file URI) as Base64 for a request body.
 */
object ImageEncoder {
    /**
     * The image's bytes as Base64 without line breaks, or null when the URI can't be read here (a
     * photo already on the server is a web URL and is not sent again).
     */
    fun encode(uri: Uri, context: Context): String? {
        if (uri.scheme != "content" && uri.scheme != "file") return null
        return runCatching {
            context.contentResolver.openInputStream(uri)?.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
        }.getOrNull()
    }
}
