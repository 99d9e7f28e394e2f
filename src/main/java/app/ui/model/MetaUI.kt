/*
 * Holds paging info: the next offset, the total item count and whether more pages exist.
 */
package app.ui.model

data class MetaUI (
    val nextOffset: Long,
    val totalItems: Long,
    val hasNextPage: Boolean
)
