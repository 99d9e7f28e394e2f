/*
 * Pairs a result with its Status. Each builder sets the fields for its status: only success
 * carries data, and only error carries an exception.
 */
package app.ui.model

import br.com.velrerix.presentation.model.Status

/**
 * Typed form of [Response]: data is read back as T.
 */
data class Response2<out T>(val status: Status, val data: T?, val error: Throwable?) {
    companion object {
        /**
         * Because T is covariant, the Response2<Nothing> built by the other builders fits any
         * Response2<T>.
         */
        fun <T> success(data: T): Response2<T> = Response2(Status.SUCCESS, data, null)

        fun error(error: Throwable): Response2<Nothing> = Response2(Status.ERROR, null, error)

        fun empty(): Response2<Nothing> = Response2(Status.EMPTY_RESPONSE, null, null)

        fun loading(): Response2<Nothing> = Response2(Status.LOADING, null, null)

        fun idle(): Response2<Nothing> = Response2(Status.IDLE, null, null)
    }
}
