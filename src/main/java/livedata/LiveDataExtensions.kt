package livedata

import androidx.lifecycle.MutableLiveData

/** Emits the current value again, so observers see a change made inside it. */
fun <T> MutableLiveData<T>.refresh() {
    value = value
}

fun <T> MutableLiveData<T>.notifyChange() = refresh()

fun <T> MutableLiveData<T?>.clear() {
    value = null
}
