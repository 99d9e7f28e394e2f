/*
 * Builds SmallGroupsActivity and checks its tag strip and its star component. RecyclerView.names()
 * lays the tags recycler out by hand and reads each row as a TextView. One test signs in a seed
 * user and waits for the church's two groups. The other two do not call signInSeedUser and work
 * the components directly: an exclusive empty strip, and the star's exclusive-content sheet opened
 * and closed.
 */
package br.com.velrerix.presentation.smallgroup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.smallgroup.widgets.star_component.ExclusiveContentFragment
import br.com.velrerix.presentation.smallgroup.widgets.star_component.SmallGroupStarComponent
import br.com.velrerix.presentation.smallgroup.widgets.tag_component.SmallGroupTagComponent
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class SmallGroupsActivityTest {
    private fun RecyclerView.names(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 400)
        // Casts each row to TextView. A row with any other root view fails the cast.
        return (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun theMemberSeesTheChurchsSmallGroupsAsTags() {
        signInSeedUser()
        val activity = Robolectric.buildActivity(SmallGroupsActivity::class.java).setup().get()
        val tags = activity.requireViewById<RecyclerView>(R.id.rv_small_group_tags)
        // The tags arrive asynchronously, so the test waits until the adapter holds both of them
        // before reading.
        waitUntil { tags.adapter?.itemCount == 2 }
        assertEquals(listOf("Jovens", "Casais"), tags.names())
        assertEquals("Grupos", activity.title)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.small_group_exclusive_component_title).visibility)
    }

    @Test
    fun anExclusiveEmptyStripHidesItsTitleAndShowsOneBlankTag() {
        val activity = Robolectric.buildActivity(SmallGroupsActivity::class.java).setup().get()
        val strip = activity.requireViewById<SmallGroupTagComponent>(R.id.small_groups_tags)
        // With exclusive = true, the strip hides the section title and shows a single tag with
        // empty text.
        strip.setupEmptyComponent(exclusive = true)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.small_group_exclusive_component_title).visibility)
        assertEquals(listOf(""), activity.requireViewById<RecyclerView>(R.id.rv_small_group_tags).names())
    }

    @Test
    fun theStarOpensTheExclusiveContentSheetAndCloseDismissesIt() {
        val activity = Robolectric.buildActivity(SmallGroupsActivity::class.java).setup().get()
        val star = activity.requireViewById<SmallGroupStarComponent>(R.id.small_groups_star)
        // Clicks the component's binding root, the view that opens the sheet.
        star.binding.root.performClick()
        ShadowLooper.idleMainLooper()
        // Looks the sheet up by tag only after idling, since showing a DialogFragment commits a
        // transaction posted to the main looper.
        val sheet = activity.supportFragmentManager.findFragmentByTag("ExclusiveContentFragment") as ExclusiveContentFragment
        val view = sheet.requireView() as ViewGroup
        // Reads the message as the second child of the sheet's root, so the test depends on that
        // layout order.
        assertEquals(activity.getString(R.string.exclusive_content_message), (view.getChildAt(1) as TextView).text.toString())
        view.requireViewById<View>(R.id.close_button).performClick()
        ShadowLooper.idleMainLooper()
        // Closing removes the sheet's fragment once the looper has run.
        assertNull(activity.supportFragmentManager.findFragmentByTag("ExclusiveContentFragment"))
    }
}
