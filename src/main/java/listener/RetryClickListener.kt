package listener

/** Something a screen's retry button asks to load again. */
interface RetryClickListener {
    fun onRetryClick()
}
