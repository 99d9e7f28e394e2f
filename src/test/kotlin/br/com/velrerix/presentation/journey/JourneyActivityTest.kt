/*
 * Opens JourneyActivity with Robolectric and reads what it draws by walking the Compose semantics
 * trees under its decor view. It taps through a node's OnClick semantics action rather than
 * through touch events. roots finds every Compose root in the view hierarchy, all flattens a node
 * with its descendants, and texts collects each node's Text values. mergedTexts gathers the texts
 * under a single node, so a clickable card can be picked by the words it contains.
 */
package br.com.velrerix.presentation.journey

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The journey as a member goes through it: the trails, then a trail's stages. */
@RunWith(AppTestRunner::class)
class JourneyActivityTest {

    @Test
    fun aTrailOpensWithItsStagesAndItsGuardian() {
        val activity = Robolectric.buildActivity(JourneyActivity::class.java).setup().get()
        val root = activity.window.decorView
        waitUntil { "Primeiros passos" in texts(root) }
        assertTrue("Liderança" in texts(root))

        // The title's own text node may carry no OnClick, so the clickable node is the one with an
        // OnClick whose subtree shows the trail's title.
        click(nodes(root).first { it.config.getOrNull(SemanticsActions.OnClick) != null && "Primeiros passos" in mergedTexts(it) })
        waitUntil { "Conhecendo a igreja" in texts(root) }
        assertTrue(texts(root).containsAll(listOf("Responsável: Ana Paula", "Batismo")))
        // Only the opened trail's content should show, and this text is expected to stay out of
        // it.
        assertFalse("Classe de batismo" in texts(root))
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Descent stops at the first ViewRootForTest, so a Compose root nested inside another would
     * not be searched.
     */
    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(view: View): List<SemanticsNode> = roots(view).flatMap { all(it) }

    /**
     * Depth-first, with each parent listed before its children, so the result follows the tree's
     * order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun mergedTexts(node: SemanticsNode) = all(node).flatMap { text(it) }

    /**
     * Text holds a list of AnnotatedString, and a node without it gives an empty list.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(view: View) = nodes(view).flatMap { text(it) }
}
