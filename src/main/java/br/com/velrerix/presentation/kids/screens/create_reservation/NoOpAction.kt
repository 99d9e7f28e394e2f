/*
 * Shared empty action for callbacks that must do nothing when invoked.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

internal object NoOpAction: () -> Unit {
    override operator fun invoke() {
        // No-op
    }
}
