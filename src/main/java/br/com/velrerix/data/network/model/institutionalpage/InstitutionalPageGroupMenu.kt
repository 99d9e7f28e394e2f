package br.com.velrerix.data.network.model.institutionalpage

import java.io.Serializable

/**
 * One of the church's institutional pages as the server lists them for the home's tabs: its title
 * and text, or the pages grouped under it (its submenu).
 */
data class InstitutionalPageGroupMenu(
    val id: Long,
    val title: String,
    val content: String?,
    val pages: List<InstitutionalPageGroupMenu>?,
) : Serializable {
    fun hasSubMenu() = !pages.isNullOrEmpty()
}
