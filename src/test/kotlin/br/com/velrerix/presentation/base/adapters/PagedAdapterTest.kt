/*
 * Checks PagedAdapter's footer through a subclass with two data rows. A footer adds one item after
 * the data rows and has its own view type. In its error state it shows the message and a retry
 * control that calls the onRetry given to the constructor. Switching it to loading hides the
 * message, and removeFooter brings the count back to the data rows alone.
 */
package br.com.velrerix.presentation.base.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import viewholder.FooterViewHolder

@RunWith(AppTestRunner::class)
class PagedAdapterTest {

    /**
     * Implements only the three data hooks. Item count, view types and the footer come from
     * PagedAdapter.
     */
    private class Rows(private val rows: List<String>, onRetry: () -> Unit) : PagedAdapter<RecyclerView.ViewHolder>(onRetry) {
        override fun getDataItemCount() = rows.size
        override fun createDataViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows[position]
        }
    }

    @Test
    fun footerFollowsTheRowsAndItsRetryCallsBack() {
        var retries = 0
        val adapter = Rows(listOf("a", "b"), onRetry = { retries++ })
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        assertEquals(2, adapter.itemCount)

        adapter.showErrorFooter("Sem conexão")
        assertEquals(3, adapter.itemCount)
        // Position 2 is the first one past the two rows. Its view type must create a
        // FooterViewHolder, or the cast fails.
        val footer = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2)) as FooterViewHolder
        adapter.onBindViewHolder(footer, 2)
        val message = footer.itemView.requireViewById<TextView>(R.id.footer_message)
        assertEquals("Sem conexão", message.text.toString())
        footer.itemView.requireViewById<View>(R.id.footer_retry).performClick()
        assertEquals(1, retries)

        adapter.showLoadingFooter()
        // The same footer holder is rebound after the switch to loading, so the message view read
        // earlier is the one whose visibility changes.
        adapter.onBindViewHolder(footer, 2)
        assertEquals(View.GONE, message.visibility)
        adapter.removeFooter()
        // Two rows plus the footer made 3, and removing the footer leaves 2.
        assertEquals(2, adapter.itemCount)
    }
}
