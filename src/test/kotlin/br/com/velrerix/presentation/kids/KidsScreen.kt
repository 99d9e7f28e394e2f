package br.com.velrerix.presentation.kids

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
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

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun rootsAndNodes(): List<Pair<ViewRootForTest, SemanticsNode>> = windows().flatMap { composeRoots(it) }
        .flatMap { root -> all(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    private fun nodes(): List<SemanticsNode> = rootsAndNodes().map { it.second }

    private fun SemanticsNode.ownText(): String = (
        config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        ).joinToString(" ")

    /** Every text on the screens, in tree order. */
    fun texts(): List<String> = nodes().map { it.ownText() }.filter { it.isNotBlank() }

    fun shows(text: String) = texts().any { text in it }

    /** Lets the app run (requests answer on other threads, frames are drawn) until [done]. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun waitUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Robolectric never draws the window, and Compose lays out a change that needs no new
            // size when it draws: lay it out as Compose's own test rule does.
            windows().flatMap { composeRoots(it) }.filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; the screen shows ${texts()}")
    }

    fun waitFor(text: String) = waitUntil { shows(text) }

    private fun node(text: String): SemanticsNode =
        nodes().lastOrNull { text in it.ownText() } ?: throw AssertionError("no \"$text\" in ${texts()}")

    /** Taps what shows [text] (the nearest clickable around it), the last one or the [index]th. */
    fun tap(text: String, index: Int? = null) {
        var node: SemanticsNode? = if (index == null) node(text) else nodes().filter { text in it.ownText() }[index]
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        (node ?: throw AssertionError("\"$text\" is not clickable")).config[SemanticsActions.OnClick].action!!.invoke()
        waitUntil { true }
    }

    /** Taps the [nth] button after [text] in the screen's order: an icon-only button, which no text names. */
    fun tapButtonAfter(text: String, nth: Int = 1) {
        val after = nodes().dropWhile { it.ownText() != text }.drop(1)
        after.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[nth - 1].config[SemanticsActions.OnClick].action!!.invoke()
        waitUntil { true }
    }

    /** Opens the kids home's action button (the one after its last item) and taps the item [label]. */
    fun homeAction(label: String) {
        tapButtonAfter("Check-out", 2)
        tapButtonAfter(label)
    }

    /** The text field (or read-only drop-down field) labelled [label], with its window's root. */
    private fun field(label: String) = rootsAndNodes().lastOrNull { (_, node) ->
        node.config.getOrNull(SemanticsProperties.EditableText) != null && all(node).any { label == it.ownText() }
    } ?: throw AssertionError("no field \"$label\" in ${texts()}")

    /** Opens the drop-down field labelled [label] with a finger's press (down, a frame, up) and picks [option]. */
    fun choose(label: String, option: String) {
        val (root, field) = field(label)
        val shown = texts().count { option in it }
        val at = field.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        // The open menu (a popup) asks for its place on every frame, and Robolectric's default
        // choreographer moves the clock on at each frame asked for: the looper never went idle.
        // Paused, frames come every 16 ms of the looper's clock.
        val frameDelay = ShadowChoreographer.getFrameDelay()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        try {
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                root.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
                waitUntil { true }
            }
            waitUntil { texts().count { option in it } > shown }
            tap(option)
        } finally {
            ShadowChoreographer.setPaused(false)
            ShadowChoreographer.setFrameDelay(frameDelay)
        }
    }

    /** Scrolls the screen's list down until [text] shows. */
    fun scrollTo(text: String) = waitUntil {
        nodes().last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1000f)
        shows(text)
    }

    /** Ticks the checkbox in the first card that shows [text]. */
    fun check(text: String) {
        var node: SemanticsNode? = nodes().firstOrNull { text in it.ownText() }
        while (node != null) {
            val box = all(node).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            if (box != null) return box.config[SemanticsActions.OnClick].action!!.invoke().let { waitUntil { true } }
            node = node.parent
        }
        throw AssertionError("no checkbox by \"$text\"")
    }

    /** Whether the text field labelled [label] is marked in error. */
    fun hasError(label: String) = field(label).second.config.getOrNull(SemanticsProperties.Error) != null

    /** Types [value] into the text field labelled [label] (its label or title inside it). */
    fun type(label: String, value: String) {
        val field = nodes().lastOrNull { node ->
            node.config.getOrNull(SemanticsActions.SetText) != null && all(node).any { label in it.ownText() }
        } ?: throw AssertionError("no field \"$label\" in ${texts()}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        waitUntil { true }
    }
}
