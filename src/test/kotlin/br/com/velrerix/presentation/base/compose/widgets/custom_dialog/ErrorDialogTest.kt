/*
 * Checks the Compose ErrorDialog. When shown, it opens a dialog whose semantics read the title,
 * the text and the button label, in that order. With showDialog false, no dialog is created. The
 * texts are collected by walking the dialog window's views down to the Compose root and then its
 * unmerged semantics nodes, depth first.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_dialog

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ErrorDialogTest {

    @Test
    fun showsItsTitleTextAndButtonOnlyWhileVisible() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ErrorDialog(title = "Falha no check-in", text = "Tente de novo", showDialog = true, onDismissRequest = {}, buttonText = "Voltar")
        }
        // Idling the main looper lets the composition run and the dialog open before they are
        // read.
        ShadowLooper.idleMainLooper()

        val texts = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(listOf("Falha no check-in", "Tente de novo", "Voltar"), texts)

        val hidden = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Clears the dialog recorded in the first part, so getLatestDialog can only find one
        // created by the hidden case.
        ShadowDialog.reset()
        hidden.setContent {
            ErrorDialog(title = "Falha", showDialog = false, onDismissRequest = {}, buttonText = "Voltar")
        }
        ShadowLooper.idleMainLooper()
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * A Compose root yields its semantics texts, a ViewGroup yields its children's texts in index
     * order, and any other view yields nothing. The branches are checked in this order, so a view
     * that is both a Compose root and a ViewGroup is read through its semantics.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node's own texts come before its children's, which gives the top-to-bottom order asserted
     * above. Nodes without Text add nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
