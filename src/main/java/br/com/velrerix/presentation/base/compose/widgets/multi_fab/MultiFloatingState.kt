package br.com.velrerix.presentation.base.compose.widgets.multi_fab

/**
 * Whether the multi floating button shows its items.
 */
enum class MultiFloatingState { Expanded, Collapsed }
