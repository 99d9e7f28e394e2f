/*
 * Opens EventListFilterActivity as the list does, with the current filters in EXTRA_FILTERS. It
 * checks that the server's categories come up as checkboxes with the passed one already ticked. It
 * then ticks a date box and a feature box, taps apply, and reads the filters handed back in the
 * result intent.
 */
package br.com.velrerix.presentation.event

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventFilterType
import br.com.velrerix.presentation.event.pages.filter.EventListFilterActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The event filter as the list opens it with the filters already chosen. */
@RunWith(AppTestRunner::class)
class EventListFilterActivityTest {

    /**
     * The cast fails if any child of the container is not a CheckBox.
     */
    private fun ViewGroup.boxes() = (0 until childCount).map { getChildAt(it) as CheckBox }

    @Test
    fun startsFromTheListsFiltersAndGivesBackTheChosenOnes() {
        // Passed as an ArrayList, so the Intent stores it as a Serializable extra, which is read
        // back later with getSerializableExtra.
        val intent = Intent(RuntimeEnvironment.getApplication(), EventListFilterActivity::class.java)
            .putExtra(EventListFilterActivity.EXTRA_FILTERS, arrayListOf(EventFilter(2, "Cultos", EventFilterType.CATEGORY)))
        val activity = Robolectric.buildActivity(EventListFilterActivity::class.java, intent).setup().get()
        val categories = activity.findViewById<ViewGroup>(R.id.event_filter_categories)!!
        waitUntil { categories.childCount > 0 }
        // The boxes keep the server's category order; only the one matching the passed filter (2,
        // "Cultos") starts checked.
        assertEquals(listOf("Jovens" to false, "Cultos" to true, "Família" to false), categories.boxes().map { it.text.toString() to it.isChecked })

        // first {} fails if no box's text equals the label.
        activity.findViewById<ViewGroup>(R.id.event_filter_dates)!!.boxes().first { it.text == "Esta semana" }.performClick()
        activity.findViewById<ViewGroup>(R.id.event_filter_features)!!.boxes().first { it.text == "Gratuito" }.performClick()
        activity.findViewById<android.view.View>(R.id.event_filter_apply)!!.performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // List equality also checks order: the passed category first, then the date picked, then
        // the feature.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        assertEquals(
            listOf(
                EventFilter(2, "Cultos", EventFilterType.CATEGORY),
                EventFilter(null, null, EventFilterType.THIS_WEEK, null),
                EventFilter(null, null, EventFilterType.FREE_TO_PARTICIPATE),
            ),
            result.resultIntent.getSerializableExtra(EventListFilterActivity.EXTRA_FILTERS) as List<EventFilter>,
        )
    }
}
