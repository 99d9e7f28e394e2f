package listmapper

import paging.PagedListMapper

/** The live repository's name for the paged-list mapper its definition hands it. */
typealias DeleteAccountReasonMapper<I, O> = PagedListMapper<I, O>
