package br.com.velrerix.presentation.event

import android.content.Intent
import android.widget.TextView
import br.com.velrerix.testing.waitUntil
import org.robolectric.RuntimeEnvironment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.presentation.event.pages.detail.EventDetailViewModel
import br.com.velrerix.presentation.model.Status
import androidx.lifecycle.ViewModelProvider
import br.com.velrerix.testing.AppTestRunner
import events.CellSessionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric

/** The detail of a seed event, opened as the event list opens it. */
@RunWith(AppTestRunner::class)
class EventDetailActivityTest {

    private fun open(id: Int): EventDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EventDetailActivity::class.java)
            .putExtra(EventDetailActivity.EXTRA_ID, id)
        return Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
    }

    private fun awaitLoad(activity: EventDetailActivity) {
        val viewModel = activity.getViewModel()
        waitUntil { viewModel.event.value?.status != Status.LOADING }
    }

    @Test
    fun detailShowsTheEventAndKeepsItForThePurchase() {
        val activity = open(1)
        awaitLoad(activity)
        val title = activity.findViewById<TextView>(R.id.event_detail_title)!!
        assertEquals("Conferência de Jovens", title.text.toString())
        assertEquals("Sede Central - Rua das Flores, 100", activity.findViewById<TextView>(R.id.event_detail_location)!!.text.toString())
        assertEquals(201, get<CellSessionState>(CellSessionState::class.java).execute()?.productId)
    }

    @Test
    fun missingEventShowsNothingAndLeavesNoEventForThePurchase() {
        val activity = open(999)
        awaitLoad(activity)
        assertEquals(Status.ERROR, activity.getViewModel().event.value?.status)
        assertEquals("", activity.findViewById<TextView>(R.id.event_detail_title)!!.text.toString())
        assertEquals(null, get<CellSessionState>(CellSessionState::class.java).execute())
    }

    private fun EventDetailActivity.getViewModel(): EventDetailViewModel =
        ViewModelProvider(this).get(EventDetailViewModel::class.java)
}
