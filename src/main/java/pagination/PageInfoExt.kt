package pagination

import paging.PageInfo

/** Offset of the page this page info describes; the next fetch asks for it. */
fun PageInfo.currentPage(): Long = offset
