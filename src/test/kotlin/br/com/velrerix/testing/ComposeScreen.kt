package br.com.velrerix.testing

import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * Reads and drives the Compose screens on display (activity, dialogs and popups) through their
 * semantics trees, as a user would: the texts shown, a tap on a text, a box or a field.
 */
object ComposeScreen {
    private fun roots(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().filter { it.isAttachedToWindow }.flatMap { find(it) }
    }

    private fun find(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<Pair<ViewRootForTest, SemanticsNode>> =
        roots().flatMap { root -> all(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.text(): String? =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: config.getOrNull(SemanticsProperties.EditableText)?.text)
            ?.takeIf { it.isNotEmpty() }

    private fun SemanticsNode.label(): String? = text() ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()

    /** Lets the app run for [millis] (frames, animations, answers posted to the main thread). */
    fun idle(millis: Long = 100) {
        repeat((millis / 16).toInt().coerceAtLeast(1)) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }
    }

    fun texts(): List<String> = nodes().mapNotNull { it.second.text() }

    /** Waits (frames and the server's answers) until [text] shows; true if it did. */
    fun waitFor(text: String, contains: Boolean = false): Boolean {
        repeat(200) {
            if (texts().any { if (contains) text in it else it == text }) return true
            idle(32)
            Thread.sleep(50)
        }
        return false
    }

    private fun node(text: String, index: Int): SemanticsNode =
        nodes().map { it.second }.filter { it.label() == text }.getOrNull(index) ?: throw AssertionError("no \"$text\" on screen: ${texts()}")

    /** Taps the [index]th element labelled [text] (the element itself or the clickable holding it). */
    fun tap(text: String, index: Int = 0) {
        var node: SemanticsNode? = node(text, index)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(400)
    }

    /** Ticks the checkbox in the card that shows [text] ([index]th such card). */
    fun check(text: String, index: Int = 0) {
        var node: SemanticsNode? = node(text, index)
        while (node != null) {
            val box = all(node).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            if (box != null) {
                box.config[SemanticsActions.OnClick].action!!.invoke()
                idle(400)
                return
            }
            node = node.parent
        }
        throw AssertionError("no checkbox by \"$text\"")
    }
}
