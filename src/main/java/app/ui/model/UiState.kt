/*
 * Models screen state as error, idle, processed or processing. Nothing lets the cases without data
 * fit any UiState<T>.
 */
package app.ui.model

sealed class UiState<out T> {
    data class Error(val message: String = "", val info: Any? = null) : UiState<Nothing>()

    data class Idle(val message: String = "") : UiState<Nothing>()

    data class Processed<T : Any>(val data: T) : UiState<T>()

    data class Processing(val message: String = "") : UiState<Nothing>()

    fun isError() = this is Error

    fun isProcessing() = this is Processing

    fun isProcessed() = this is Processed<*>
}
