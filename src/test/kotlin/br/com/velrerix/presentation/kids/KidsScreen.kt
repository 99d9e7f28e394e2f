package br.com.velrerix.presentation.kids

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The kids area as the user sees it: KidsHomeActivity opened as the menu opens it, read and driven
 * through the Compose semantics trees of every window it shows (screens, dialogs, menus).
 */
class KidsScreen {
    val activity: KidsHomeActivity = Robolectric.buildActivity(KidsHomeActivity::class.java).setup().get()

    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        return ArrayList(views as List<View>)
    }

    private fun composeRoots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes(): List<SemanticsNode> = windows().flatMap { composeRoots(it) }.flatMap { all(it) }

    private fun SemanticsNode.ownText(): String = (
        config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        ).joinToString(" ")

    /** Every text on the screens, in tree order. */
    fun texts(): List<String> = nodes().map { it.ownText() }.filter { it.isNotBlank() }

    fun shows(text: String) = texts().any { text in it }

    /** Lets the app run (requests answer on other threads, frames are drawn) until [done]. */
    fun waitUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; the screen shows ${texts()}")
    }

    fun waitFor(text: String) = waitUntil { shows(text) }

    private fun node(text: String): SemanticsNode =
        nodes().lastOrNull { text in it.ownText() } ?: throw AssertionError("no \"$text\" in ${texts()}")

    /** Taps what shows [text] (the nearest clickable around it). */
    fun tap(text: String) {
        var node: SemanticsNode? = node(text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        (node ?: throw AssertionError("\"$text\" is not clickable")).config[SemanticsActions.OnClick].action!!.invoke()
        waitUntil { true }
    }

    /** Types [value] into the text field labelled [label] (its label or title inside it). */
    fun type(label: String, value: String) {
        val field = nodes().lastOrNull { node ->
            node.config.getOrNull(SemanticsActions.SetText) != null && all(node).any { label in it.ownText() }
        } ?: throw AssertionError("no field \"$label\" in ${texts()}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        waitUntil { true }
    }
}
