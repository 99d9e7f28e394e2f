package event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A value handed out once, such as a navigation or a message, wrapped for LiveData. */
open class Event<out T>(val content: T) {
    var hasBeenHandled = false
        private set

    /** The content the first time it is asked for, then null. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}

/** Observes [Event]s, calling [onEventUnhandledContent] once per event. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}

/** Tells the observers that the list held changed in place. */
fun <T> MutableLiveData<T>.notifyChanged() {
    postValue(value)
}

/** Tells the observers that an item was added to the list held. */
fun <T> MutableLiveData<T>.notifyAdded() = notifyChanged()
