/*
 * Holds one category's loaded items and the paging cursor for its next fetch.
 */
package br.com.velrerix.presentation.cell.management.report.list

import paging.PageInfo
data class PagedListUI<T>(
    var meta: PageInfo,
    val items: MutableList<T>
)
