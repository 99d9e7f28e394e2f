package br.com.velrerix.data.network.model.base

/**
 * One page of a list answer: {meta: {limit, next, offset, total_count}, objects}.
 */
data class PagedListResponse<T>(val meta: MetaResponse, val objects: List<T>)

/** Paging meta of a list answer; [next] is null on the last page. */
data class MetaResponse(val limit: Int, val next: String?, val offset: Int, val totalCount: Int)
