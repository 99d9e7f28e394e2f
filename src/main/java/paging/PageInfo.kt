package paging

/**
 * Paging meta of a list answer: page size, link to the next page (null or empty on the last
 * page), offset of this page and the total count.
 */
data class PageInfo(val limit: Long, val next: String?, val offset: Long, val totalCount: Long)

fun PageInfo.hasNextPage(): Boolean = !next.isNullOrEmpty()

/** Offset of the page after this one. */
fun PageInfo.nextPage(): Long = offset + limit

/** True when [meta] names no page after it. */
fun isLastPage(meta: PageInfo): Boolean = !meta.hasNextPage()
