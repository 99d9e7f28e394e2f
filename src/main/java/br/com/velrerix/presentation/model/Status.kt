package br.com.velrerix.presentation.model

/**
 * State of a request shown by a screen.
 */
enum class Status { IDLE, SUCCESS, ERROR, LOADING, EMPTY_RESPONSE }
