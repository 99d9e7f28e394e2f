package br.com.velrerix.presentation.event.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.filter.EventFilterType

/**
 * One choice of the event filter screen. [update] turns it on or off (a tap); [select] keeps the
 * name it was chosen with, such as the day of a DATE filter; [reset] turns it off and forgets it.
 */
open class EventFilterModel(val type: EventFilterType, selected: Boolean = false) {
    private val mutableSelected = MutableLiveData(selected)
    val selected: LiveData<Boolean> = mutableSelected

    private var chosenName: String? = null

    open val name: String?
        get() = chosenName

    fun select(name: String?) {
        chosenName = name
    }

    fun update() {
        mutableSelected.value = mutableSelected.value != true
    }

    fun reset() {
        chosenName = null
        mutableSelected.value = false
    }

    open fun label(context: Context): String = name ?: context.getString(
        when (type) {
            EventFilterType.TODAY -> R.string.event_filter_today
            EventFilterType.THIS_WEEK -> R.string.event_filter_this_week
            EventFilterType.THIS_MONTH -> R.string.event_filter_this_month
            EventFilterType.NEXT_MONTH -> R.string.event_filter_next_month
            EventFilterType.DATE -> R.string.event_filter_date
            EventFilterType.WITH_SUBSCRIPTION -> R.string.event_filter_with_subscription
            EventFilterType.FREE_TO_PARTICIPATE -> R.string.event_filter_free
            else -> R.string.event_filter_other
        },
    )
}
