/*
 * Turns line feeds into <br/> tags; null or blank input becomes an empty string.
 */
package presentation.helpers

object HtmlFormatter {
    fun convertNewlinesToBr(htmlStr: String?): String {
        if (htmlStr.isNullOrBlank()) {
            return ""
        }

        return htmlStr.replace("\n", "<br/>")
    }
}
