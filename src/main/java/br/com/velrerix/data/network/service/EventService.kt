package br.com.velrerix.data.network.service

/**
 * Retrofit service for events, their sessions, orders and transactions.
 */
interface EventService
