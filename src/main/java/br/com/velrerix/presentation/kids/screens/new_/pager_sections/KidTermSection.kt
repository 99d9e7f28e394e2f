/*
 * Holds one section's title, an icon resource id, and its texts as a list of CustomText lists.
 */
package br.com.velrerix.presentation.kids.screens.new_.pager_sections

import br.com.velrerix.presentation.base.compose.widgets.multi_text.CustomText

data class KidTermSection(
    val title: String,
    val iconResource: Int,
    val texts: List<List<CustomText>>
)
