package recycler

/** What a [br.com.velrerix.presentation.base.components.StateRecyclerView] shows on error: the message and what retry does. */
data class ErrorStateConfig(val message: String, val retry: () -> Unit)
