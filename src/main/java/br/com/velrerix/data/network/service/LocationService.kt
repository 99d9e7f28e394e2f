package br.com.velrerix.data.network.service

/**
 * Retrofit service for addresses, countries and states.
 */
interface LocationService
