/*
 * Checks ErrorStateAdapter's states by rebinding one view holder after each change. The adapter
 * starts empty. showFullError gives one full-height row that shows the image, hides the retry
 * button and retries on a row click. showBottomError gives one wrap-content row that hides the
 * image and retries only through its button. hideError removes the row.
 */
package br.com.velrerix.presentation.base.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class ErrorStateAdapterTest {

    @Test
    fun fullErrorRetriesOnTheRowAndBottomErrorOnItsButton() {
        var retries = 0
        val adapter = ErrorStateAdapter(R.drawable.img_placeholder_profile)
        // The holder is created once with view type 0 and rebound for each state, so its views are
        // reused between the two error layouts.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        val row = holder.itemView
        val button = row.requireViewById<View>(R.id.retry_btn)
        assertEquals(0, adapter.itemCount)

        adapter.showFullError("Falhou") { retries++ }
        adapter.onBindViewHolder(holder, 0)
        assertEquals(1, adapter.itemCount)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.layoutParams.height)
        assertNotNull(row.requireViewById<ImageView>(R.id.status_img).drawable)
        assertEquals(View.GONE, button.visibility)
        // Calls the full-error callback once, so retries becomes 1.
        row.performClick()

        adapter.showBottomError("Falhou de novo") { retries += 10 }
        adapter.onBindViewHolder(holder, 0)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.layoutParams.height)
        assertEquals(View.GONE, row.requireViewById<View>(R.id.status_img).visibility)
        row.performClick()
        button.performClick()
        // 11 is 1 from the full-error row plus 10 from the bottom-error button. If the bottom
        // row's own click also retried, the total would be 21.
        assertEquals(11, retries)

        adapter.hideError()
        // hideError alone drops the count back to 0, with no rebind needed.
        assertEquals(0, adapter.itemCount)
    }
}
