package br.com.velrerix.domain.model.currency

/**
 * The currencies a church can charge in; each name is its ISO 4217 code.
 */
enum class Currency { BRL, USD, EUR }
