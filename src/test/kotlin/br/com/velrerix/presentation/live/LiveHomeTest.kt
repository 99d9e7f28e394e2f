/*
 * Exercises the live home activity under Robolectric against StandInServer.shared(), covering
 * several areas. These are the channel list with its on-air badges, the paged list of past
 * transmissions, the failure state with retry, and the profile repository's live-now check. Rows
 * are read by measuring and laying out each RecyclerView at a fixed size so its children exist,
 * then pulling text by view id. Two tests change server collections first, one to break the
 * channel load and one to add enough transmissions for a second page.
 */
package br.com.velrerix.presentation.live

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.live.detail.LiveDetailActivity
import br.com.velrerix.presentation.live.home.LiveHomeActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import profile.ProfileRepository
import stubs.server.StandInServer

/** The live home (menu LIVES) against the stand-in server's seed channels and transmissions. */
@RunWith(AppTestRunner::class)
class LiveHomeTest {
    /**
     * Lays the list out at 1080 by 4000 px so rows are created, then reads the text of the given
     * view id from each child; mapNotNull drops rows without that view.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun homeListsTheChannelsAndPastTransmissionsAndOpensTheTappedChannel() {
        val intent = Intent().putExtra("EXTRA_TITLE", "Ao vivo")
        val activity = Robolectric.buildActivity(LiveHomeActivity::class.java, intent).setup().get()
        val channels = activity.requireViewById<RecyclerView>(R.id.live_home_channels)
        val transmissions = activity.requireViewById<RecyclerView>(R.id.live_home_transmissions)
        waitUntil { channels.adapter!!.itemCount == 2 }
        assertEquals(listOf("Culto ao vivo", "TV Missão Cristo"), channels.texts(R.id.live_channel_title))
        // The second channel has no transmission, so its subtitle is empty.
        assertEquals(listOf("Culto de domingo", ""), channels.texts(R.id.live_channel_transmission))
        assertEquals(View.VISIBLE, channels.getChildAt(0).requireViewById<View>(R.id.live_channel_badge).visibility)
        assertEquals(View.GONE, channels.getChildAt(1).requireViewById<View>(R.id.live_channel_badge).visibility)
        waitUntil { transmissions.adapter!!.itemCount == 3 }
        assertEquals(listOf("Conferência de missões", "Noite de oração", "Culto de celebração"), transmissions.texts(R.id.live_transmission_title))
        // Transmissions are listed newest first.
        assertEquals(listOf("04/05/2024 19:00", "01/05/2024 20:00", "28/04/2024 10:00"), transmissions.texts(R.id.live_transmission_date))

        channels.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(LiveDetailActivity::class.java.name, opened.component!!.className)
        // The channel travels as a Parcelable extra holding its type and the on-air transmission's
        // id.
        val channel = opened.getParcelableExtra<LiveChannelUI>("PARAM_CHANNEL")!!
        assertEquals(ChannelType.YOUTUBE, channel.type)
        assertEquals(4L, channel.transmission!!.id)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsTheHome() {
        val server = StandInServer.shared()
        // The seed channels are copied out so the retry can restore them.
        val channels = server.collection("live_channels").toList()
        server.collection("live_channels").clear()
        // A single channel holding only a string id makes the load fail, which should bring up the
        // error view.
        server.collection("live_channels").add(com.google.gson.JsonObject().apply { addProperty("id", "x") })
        val activity = Robolectric.buildActivity(LiveHomeActivity::class.java).setup().get()
        val error = activity.requireViewById<View>(R.id.live_home_error)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Não foi possível carregar as transmissões", activity.requireViewById<TextView>(R.id.live_home_error_message).text.toString())

        // Restoring the seed before retry lets the second load succeed with the two channels.
        server.collection("live_channels").apply { clear(); addAll(channels) }
        activity.requireViewById<View>(R.id.live_home_retry).performClick()
        val list = activity.requireViewById<RecyclerView>(R.id.live_home_channels)
        waitUntil { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun scrollingToTheLastTransmissionLoadsTheNextPage() {
        val transmissions = StandInServer.shared().collection("transmissions")
        (10..31).forEach { n ->
            transmissions.add(com.google.gson.JsonObject().apply {
                // Ids 10 to 31 add 22 transmissions to the 3 in the seed, 25 in all.
                addProperty("id", n.toLong())
                addProperty("title", "Culto $n")
                // Days run 01 to 22 as n goes 10 to 31, so Culto 10 is the oldest added and sorts
                // last.
                addProperty("started_at", "2024-01-${"%02d".format(n - 9)}T10:00:00")
            })
        }
        val activity = Robolectric.buildActivity(LiveHomeActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.live_home_transmissions)
        // The first page holds 20 items.
        waitUntil { list.adapter!!.itemCount == 20 }
        // The first layout creates rows at the top; the second texts call, after
        // scrollToPosition(19), lays out again so the last row is bound and the next page is
        // requested.
        list.texts(R.id.live_transmission_title)
        list.scrollToPosition(19)
        list.texts(R.id.live_transmission_title)
        // 25 is the 20 of the first page plus the 5 left.
        waitUntil { list.adapter!!.itemCount == 25 }
        assertEquals("Culto 10", list.texts(R.id.live_transmission_title).last())
    }

    @Test
    fun theLiveNowCheckFollowsTheChannelsOnTheAir() {
        // Looked up through Koin's Java API by class.
        val useCase = get<ProfileRepository>(ProfileRepository::class.java)
        assertEquals(Result.Success(true), runBlocking { useCase.hasLiveActive() })
        // Setting every channel's transmission_id to JSON null leaves no channel on the air, so
        // the check turns false.
        StandInServer.shared().collection("live_channels").forEach { it.add("transmission_id", com.google.gson.JsonNull.INSTANCE) }
        assertEquals(Result.Success(false), runBlocking { useCase.hasLiveActive() })
    }
}
