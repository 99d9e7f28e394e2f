package br.com.velrerix.presentation.event

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.testing.AppTestRunner
import events.CellSessionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The detail of a seed event, opened as the event list opens it. */
@RunWith(AppTestRunner::class)
class EventDetailActivityTest {

    @Test
    fun detailShowsTheEventAndKeepsItForThePurchase() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EventDetailActivity::class.java)
            .putExtra(EventDetailActivity.EXTRA_ID, 1)
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.event_detail_title)!!
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (title.text.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertEquals("Conferência de Jovens", title.text.toString())
        assertEquals("Sede Central - Rua das Flores, 100", activity.findViewById<TextView>(R.id.event_detail_location)!!.text.toString())
        assertEquals(201, get<CellSessionState>(CellSessionState::class.java).execute()?.productId)
    }
}
