package br.com.velrerix.data.network.model.base

/** A list answer that comes whole, without paging meta. */
data class BaseLightListResponse<T>(val objects: List<T>?)
