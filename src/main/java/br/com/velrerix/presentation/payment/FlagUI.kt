package br.com.velrerix.presentation.payment

/** A card brand on screen; the names are those of domain.model.payment.Flag. */
enum class FlagUI { VISA, MASTERCARD, AMEX, ELO, HIPERCARD, DINERS, UNKNOWN }
