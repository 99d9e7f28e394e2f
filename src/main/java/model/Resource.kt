package model

/** A screen's content state as the pro home reads it: loaded, loading, or failed with a message. */
sealed class Resource<out T> {
    data class Processed<out T>(val data: T) : Resource<T>()

    object Processing : Resource<Nothing>()

    data class Error(val message: String) : Resource<Nothing>()
}
