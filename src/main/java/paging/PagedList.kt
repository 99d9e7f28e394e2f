package paging

/**
 * One page of a list with its paging meta.
 */
data class PagedList<T>(val pageInfo: PageInfo, val items: List<T>)
