package br.com.velrerix.data.network.service

/**
 * Retrofit service for journey trails.
 */
interface JourneyService
