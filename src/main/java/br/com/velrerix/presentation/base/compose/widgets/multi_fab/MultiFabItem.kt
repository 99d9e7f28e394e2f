package br.com.velrerix.presentation.base.compose.widgets.multi_fab

/**
 * MultiFabItem represents an item in a multi-floating action button.
 *
 * @property id The drawable resource id of the icon for this item.
 * @property label The label text for this item.
 * @property action A function that performs the action associated with this item.
 */
class MultiFabItem(val id: Int, val label: String, val action: () -> Unit)
