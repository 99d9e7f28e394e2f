package br.com.velrerix.models

/** A list answer without paging: just its objects. */
data class BaseListResponse<T>(val objects: List<T>)
