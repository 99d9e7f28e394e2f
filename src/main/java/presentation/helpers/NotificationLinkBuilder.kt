/*
 * Builds a deep link from a push notification. Its additional data, title and body go into a map.
 * The section entry picks the path inside linkFormat, and every other entry is URL-encoded into
 * the query string.
 */
package presentation.helpers

import br.com.velrerix.presentation.utils.DeepLinkArgs
import com.onesignal.OSNotification
import java.net.URLEncoder

class NotificationLinkBuilder {
    private val defaultPath: String = "home"
    private val linkFormat: String = "app://com.example.app.%s"
    private val sectionKey: String = "section"

    fun buildDeepLink(payload: OSNotification): String {
        val deepLink = StringBuilder()

        val args = buildArgsMap(payload)
        deepLink.append(resolveSection(args[sectionKey]))

        return addArgsToLink(deepLink, args).toString()
    }

    private fun buildArgsMap(payload: OSNotification): HashMap<String, Any> {
        val args = HashMap<String, Any>()

        val data = payload.additionalData ?: return args
        data.keys().iterator().forEach { key ->
            val value = data[key]
            args[key] = value
        }
        args[DeepLinkArgs.TITLE.value] = payload.title
        args[DeepLinkArgs.CONTENT.value] = payload.body

        return args
    }

    private fun resolveSection(section: Any?): String {
        // A missing or non-String section, such as the number 7, falls back to the home path.
        return buildLink(section as? String ?: defaultPath)
    }

    private fun buildLink(section: String): String {
        return String.format(linkFormat, section)
    }

    private fun addArgsToLink(
        link: StringBuilder,
        args: HashMap<String, Any>,
    ): StringBuilder {
        // The section link normally has no trailing question mark, so one is added before the
        // key=value& pairs.
        if (link[link.length - 1] != '?') {
            link.append("?")
        }

        // HashMap iteration order is unspecified, so parameter order can differ between
        // notifications.
        args.keys.forEach { key ->
            if (key != sectionKey) {
                link.append("$key=${URLEncoder.encode(args[key].toString(), "UTF-8")}&")
            }
        }

        // Drops the final & or, when no argument was written, the lone question mark; a title of
        // "Hi there" ends as title=Hi+there.
        if (link[link.length - 1] == '&' || link[link.length - 1] == '?') {
            link.deleteCharAt(link.length - 1)
        }

        return link
    }
}
