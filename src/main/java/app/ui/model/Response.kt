/*
 * Wraps a result as a status plus either untyped data or an error. Each factory method sets one
 * status and leaves the unused fields null.
 */
package app.ui.model

import br.com.velrerix.presentation.model.Status

data class Response(val status: Status, val data: Any?, val error: Throwable?) {
    companion object {
        /**
         * The data's type is not kept, so readers must cast it back.
         */
        fun <T : Any> success(data: T): Response {
            return Response(Status.SUCCESS, data, null)
        }

        fun error(error: Throwable): Response {
            return Response(Status.ERROR, null, error)
        }

        fun empty(): Response {
            return Response(Status.EMPTY_RESPONSE, null, null)
        }

        fun loading(): Response {
            return Response(Status.LOADING, null, null)
        }

        fun idle(): Response {
            return Response(Status.IDLE, null, null)
        }
    }
}
