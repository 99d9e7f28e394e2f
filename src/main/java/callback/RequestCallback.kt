package callback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a call's answer to [listener] while [lifecycleOwner] still has a view or screen to show it
 * on; an answer arriving after it is destroyed is dropped.
 */
class RequestCallback<T>(private val listener: Listener<T>, private val lifecycleOwner: LifecycleOwner) : Callback<T> {
    interface Listener<T> {
        fun onResponse(call: Call<T>, response: Response<T>)

        fun onFailure(call: Call<T>, t: Throwable)
    }

    private val alive get() = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (alive) listener.onResponse(call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (alive && !call.isCanceled) listener.onFailure(call, t)
    }
}
