package br.com.velrerix.presentation.paymentnew.model.payment_boundaries_delegate

/** Which limit an amount broke. */
enum class MinMax { MIN, MAX }
