package br.com.velrerix.common.model

/**
 * Outcome of a call: its data, or the kind of failure with a message and the cause.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(
        val type: Type,
        val message: String? = null,
        val error: Throwable? = null,
    ) : Result<Nothing>() {
        enum class Type { NETWORK, HTTP, GENERIC }
    }
}
